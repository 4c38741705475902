package com.zm.huoxiaoxiao.bean;

/**
 * One product parameter of /goodsDetails (con.goodsParametric): its name and its value.
 */
public class GoodsParametric {
    private String name = "";
    private String value = "";

    public String getName() { return name; }

    public String getValue() { return value; }
}
