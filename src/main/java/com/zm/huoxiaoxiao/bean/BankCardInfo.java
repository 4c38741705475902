/*
 * Holds a bank card's number, bank name and holder, fixed in the constructor with no setters;
 * Common.getBankCardbg picks a colour from the bank name.
 */
package com.zm.huoxiaoxiao.bean;

public class BankCardInfo {
    private String cardNo;
    private String bankName;
    private String cardHolder;

    public BankCardInfo(String cardNo, String bankName, String cardHolder) {
        this.cardNo = cardNo;
        this.bankName = bankName;
        this.cardHolder = cardHolder;
    }

    public String getCardNo() { return cardNo; }

    public String getBankName() { return bankName; }

    public String getCardHolder() { return cardHolder; }
}
