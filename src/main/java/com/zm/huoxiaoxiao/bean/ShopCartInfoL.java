/*
 * Pairs a cart's total price string with its `ShopCartBaseInfo`. `getAllPrice` returns "0.00" for
 * null, but passes an empty string through unchanged.
 */
package com.zm.huoxiaoxiao.bean;

public class ShopCartInfoL {
    private ShopCartBaseInfo basicInfo;
    private String allPrice = "";
    public ShopCartInfoL(String allPrice,ShopCartBaseInfo shopCartBaseInfo){
        this.allPrice = allPrice;
        this.basicInfo = shopCartBaseInfo;
    }
    public String getAllPrice(){
        return allPrice == null ? "0.00":allPrice;
    }
    public void setAllPrice(String allPrice){
        this.allPrice = allPrice;
    }
    public ShopCartBaseInfo getBasicInfo(){
        return basicInfo;
    }
    public void setBasicInfo(ShopCartBaseInfo shopCartBaseInfo){
        this.basicInfo = shopCartBaseInfo;
    }
}
