/*
 * Holds a binding record's id, uid, openid, photo and name as strings that start empty; it has
 * only getters, which return the fields unchanged.
 */
package com.zm.huoxiaoxiao.bean;

public class WxBindInfo {
    private String id = "";
    private String uid = "";
    private String openid = "";
    private String photo = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }
}
