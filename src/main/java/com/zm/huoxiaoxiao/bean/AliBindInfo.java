package com.zm.huoxiaoxiao.bean;

/**
 * The bound Alipay account (con.userAlipay): its nickname and avatar picture URL.
 */
public class AliBindInfo {
    private String nickName = "";
    private String avaatar = "";

    public String getNickName() { return nickName; }

    public String getAvaatar() { return avaatar; }
}
