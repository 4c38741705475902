/*
 * Holds the cart's product list; `getListInfo` returns a new empty list when `goodsData` is null.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class ShopCartListInfo {
    private List<ShopCartProductInfo> goodsData;
    public List<ShopCartProductInfo> getListInfo(){
        return goodsData == null ? new ArrayList<ShopCartProductInfo>():goodsData;
    }
}
