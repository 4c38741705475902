/*
 * Holds one line as text fields with a setter for each, so code can build a buy-now item by hand
 * or update a cart line in place. Common.calculateTotalPrice multiplies price by num through
 * BigDecimal, so both must hold numeric text such as "12.50" and "3".
 */
package com.zm.huoxiaoxiao.bean;

/**
 * One cart line (normal cart and package cart) or a buy-now item. isSelected is "2" when ticked,
 * "1" when not; num and price are numbers in text.
 */
public class ShopCartProductInfo {
    private String goodsId = "";
    private String goodsPriceId = "";
    private String name = "";
    private String formatName = "";
    private String img = "";
    private String price = "";
    /**
     * Common.calculateTotalPrice(List) passes this straight to new BigDecimal, which throws
     * NumberFormatException on empty or non-numeric text.
     */
    private String num = "";
    private String isSelected = "";
    private String remark = "";

    public String getGoodsId() { return goodsId; }

    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }

    public String getGoodsPriceId() { return goodsPriceId; }

    public void setGoodsPriceId(String goodsPriceId) { this.goodsPriceId = goodsPriceId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getFormatName() { return formatName; }

    public void setFormatName(String formatName) { this.formatName = formatName; }

    public String getImg() { return img; }

    public void setImg(String img) { this.img = img; }

    public String getPrice() { return price; }

    public void setPrice(String price) { this.price = price; }

    public String getNum() { return num; }

    public void setNum(String num) { this.num = num; }

    public String getIsSelected() { return isSelected; }

    public void setIsSelected(String isSelected) { this.isSelected = isSelected; }

    public String getRemark() { return remark; }

    public void setRemark(String remark) { this.remark = remark; }
}
