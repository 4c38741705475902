package com.zm.huoxiaoxiao.bean;

/**
 * One withdrawal (/cashRecord) or recharge (/buyRecord) record. timeEnd starts with yyyy-MM-dd.
 */
public class CashInfo {
    private String payType = "";//支付宝、微信
    private String amount = "";
    private String timeEnd = "";

    public String getPayType() { return payType; }

    public String getAmount() { return amount; }

    public String getTimeEnd() { return timeEnd; }
}
