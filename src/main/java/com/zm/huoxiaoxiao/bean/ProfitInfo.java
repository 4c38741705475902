package com.zm.huoxiaoxiao.bean;

/**
 * A shareholder's profit: money is a number in text.
 */
public class ProfitInfo {
    private String id;
    private String name;
    private String money;

    public ProfitInfo(String id, String name, String money) {
        this.id = id;
        this.name = name;
        this.money = money;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getMoney() { return money; }
}
