/*
 * Holds unpaid orders; `getListInfo` returns the stored list itself, or a new empty list when
 * `waitPayOrder` is null.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class WaitPayOrderListInfo {
    private List<WaitPayOrderInfo> waitPayOrder = new ArrayList<>();
    public List<WaitPayOrderInfo> getListInfo(){
        return waitPayOrder == null ? new ArrayList<WaitPayOrderInfo>():waitPayOrder;
    }
}
