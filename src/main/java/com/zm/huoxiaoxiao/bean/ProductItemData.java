/*
 * Describes one variant of a product, with its stock and prices kept as strings. Getters return ""
 * for null text fields and "0" for a null stock.
 */
package com.zm.huoxiaoxiao.bean;

import java.io.Serializable;

public class ProductItemData implements Serializable{
    private String id;
    private String model;//总参数
    private String standard;//款式
    private String stock;//库存
    private String price;//价格
    private String salePrice;//存在则是促销价
    private String commodityId;

    /**
     * The parameter order (id, commodityId, standard, model, price, salePrice, stock) differs from
     * the field order, so callers must match this signature.
     */
    public ProductItemData(String Id, String commodityId, String standard,String model,String price,String salePrice,String stock){
        this.id = Id;
        this.commodityId = commodityId;
        this.standard = standard;
        this.model = model;
        this.price = price;
        this.salePrice = salePrice;
        this.stock = stock;
    }

    public String getId(){
        return id;
    }

    public String getModel() {
        return model == null ? "":model;
    }

    public String getStandard() {
        return standard == null ? "":standard;
    }

    public String getStock() {
        return stock == null ? "0":stock;
    }

    /**
     * Prefers the sale price whenever it is non-empty: price "99" with salePrice "79" gives "79",
     * and with salePrice null or "" gives "99".
     */
    public String getRealPrice(){
        return getSalePrice().isEmpty() ? getPrice() : getSalePrice();
    }
    public String getPrice() {
        return price == null ? "":price;
    }

    public String getSalePrice() {
        return salePrice == null ? "":salePrice;
    }
}
