/*
 * Shopping cart contents plus a total price. A missing item list becomes a new empty list, and a
 * null or empty total reads as "0.00".
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsBagListInfo {
    private String allPrice = "";
    private List<ShopCartProductInfo> carMessage;
    public List<ShopCartProductInfo> getListInfo() { return carMessage == null? new ArrayList<>() : carMessage;  }
    public String getAllPrice() { return allPrice != null && !allPrice.isEmpty() ? allPrice : "0.00"; }
}
