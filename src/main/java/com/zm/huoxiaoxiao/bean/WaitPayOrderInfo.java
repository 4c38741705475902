/*
 * Describes one unpaid order: receiver, phone, total, order number, address parts, time and its
 * `OrderInfo` items, with the strings starting empty. `getProList` returns a new empty list when
 * `info` is null; the other getters return fields as stored.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class WaitPayOrderInfo {
   /**
    * A `String` field despite its name; it is read through `getGetName`.
    */
   private String getName = "";//收货人
    private String phoneNumber = "";//手机号
    private String allPrice = "";//总价
    private String orderId = "";//订单号

    private String num = "";
    private String id = "";
    private String addrDetails = "";
    private String time = "";// 时间
    private String addr = "";//省市区
    private List<OrderInfo> info = new ArrayList<>();


    public String getGetName() {
        return getName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public String getOrderId() {
        return orderId;
    }
    public String getAddrDetails(){
        return addrDetails;
    }
    public String getTime(){
        return time;
    }
    public String getAddr(){
        return addr;
    }

    public String getNum() {
        return num;
    }

    public String getId() {
        return id;
    }

    public List<OrderInfo> getProList(){
        return info == null ? new ArrayList<OrderInfo>():info;
    }
}
