/*
 * Maps string keys to order records; a null map comes back as a new, unstored empty HashMap.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.HashMap;
import java.util.Map;

public class Order {
    private Map<String, OrderInfo> info = new HashMap<>();
    public Map<String, OrderInfo> getInfo() {
        return info == null ? new HashMap<>() : info;
    }
}
