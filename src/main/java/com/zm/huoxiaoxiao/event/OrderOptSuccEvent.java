/*
 * Event reporting which order operation succeeded. The OrderOptEnum value is set once in the
 * constructor and read through getOrderOptEnum.
 */
package com.zm.huoxiaoxiao.event;

import com.zm.huoxiaoxiao.main.me.order.OrderOptEnum;

public class OrderOptSuccEvent {

    private OrderOptEnum orderOptEnum;

    public OrderOptSuccEvent(OrderOptEnum _orderOptEnum) {
        orderOptEnum = _orderOptEnum;
    }

    public OrderOptEnum getOrderOptEnum() {
        return orderOptEnum;
    }
}
