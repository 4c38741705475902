/*
 * Holds a list of orders; `getListInfo` returns a new empty list when the field is null.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderListinfo {
    private List<OrderInfo> order = new ArrayList<>();
    public List<OrderInfo> getListInfo(){
        return order == null ? new ArrayList<OrderInfo>():order;
    }

}
