/*
 * Carries the parts of one WeChat payment as text, each with a setter and most with a getter, so
 * the pay flow can fill it in stages and read the parts back when the request is signed and sent.
 * The order number can be set but has no getter here.
 */
package com.zm.huoxiaoxiao.bean;

/**
 * What a WeChat pay request (PayReq) is built from. apiKey only signs it (PayCommonUtil); it is
 * never sent.
 */
public class WechatPayInfo {
    private String appid = "";
    private String mch_id = "";
    private String apiKey = "";
    private String payOrderNo = "";
    /**
     * package is a Java keyword, so the field cannot take that name.
     */
    private String m_package = "";
    private String nonce_str = "";
    private String time_stamp = "";
    private String prepay_id = "";
    private String pay_sign = "";

    public String getAppid() { return appid; }

    public void setAppid(String appid) { this.appid = appid; }

    public String getMch_id() { return mch_id; }

    public void setMch_id(String mch_id) { this.mch_id = mch_id; }

    public String getApiKey() { return apiKey; }

    public void setApiKey(String apiKey) { this.apiKey = apiKey; }

    /**
     * Write-only in this class; no getter reads the order number back.
     */
    public void setPayOrderNo(String payOrderNo) { this.payOrderNo = payOrderNo; }

    public String getM_package() { return m_package; }

    public void setM_package(String m_package) { this.m_package = m_package; }

    public String getNonce_str() { return nonce_str; }

    public void setNonce_str(String nonce_str) { this.nonce_str = nonce_str; }

    public String getTime_stamp() { return time_stamp; }

    public void setTime_stamp(String time_stamp) { this.time_stamp = time_stamp; }

    public String getPrepay_id() { return prepay_id; }

    public void setPrepay_id(String prepay_id) { this.prepay_id = prepay_id; }

    public String getPay_sign() { return pay_sign; }

    public void setPay_sign(String pay_sign) { this.pay_sign = pay_sign; }
}
