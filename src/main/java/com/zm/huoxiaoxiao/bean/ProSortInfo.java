package com.zm.huoxiaoxiao.bean;

/**
 * A goods category (/goodsClass); its id is sent back as classId.
 */
public class ProSortInfo {
    private String id = "";
    private String name = "";

    public String getId() { return id; }

    public String getName() { return name; }
}
