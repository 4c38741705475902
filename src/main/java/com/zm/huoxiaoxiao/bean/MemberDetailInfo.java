/*
 * Holds a member's account fields as read from the server; only the enable flag can change
 * afterwards.
 */
package com.zm.huoxiaoxiao.bean;

/**
 * A member's account (con.userinfo of /memberInfo).
 */
public class MemberDetailInfo {
    private String uid = "";
    private String username = "";
    private String name = "";
    private String sex = "";//1：男
    private String createTime = "";
    /**
     * An int, unlike sex, which is kept as text.
     */
    private int isAble;//1：启用，0：禁用

    public String getUid() { return uid; }

    public String getUsername() { return username; }

    public String getName() { return name; }

    public String getSex() { return sex; }

    public String getCreateTime() { return createTime; }

    public int getIsAble() { return isAble; }

    /**
     * Lets a screen flip its local copy to 1 or 0 after enabling or disabling; nothing here sends
     * the change anywhere.
     */
    public void setIsAble(int isAble) { this.isAble = isAble; }
}
