/*
 * Holds four Alipay credential strings (app id, Alipay public key, the app's RSA2 private key and
 * merchant PID) as a plain mutable bean. Every field starts as an empty string, so after the
 * no-argument constructor each getter returns "" until its setter is called.
 */
package com.zm.huoxiaoxiao.main.me.order.AliPay;

public class AliConfig {

    /* 应用AppID */
    private String app_id = "";
    /* 支付宝公钥 */
    private String public_key = "";
    /* 应用RSA2私钥 */
    private String private_key = "";
    /* 商户 PID */
    private String pid = "";

    public AliConfig(){}

    /**
     * Copies all four values as given, in the order app id, public key, private key, PID.
     */
    public AliConfig(String app_id, String public_key, String private_key, String pid){
        this.app_id = app_id;
        this.public_key = public_key;
        this.private_key = private_key;
        this.pid = pid;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
