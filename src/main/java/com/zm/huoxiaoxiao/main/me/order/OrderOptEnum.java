package com.zm.huoxiaoxiao.main.me.order;

/**
 * Actions offered on an order; each comment names the action.
 */
public enum OrderOptEnum {
    ORDER_OPT_CANCEL,//取消订单
    ORDER_OPT_PAY,//付款
    ORDER_OPT_ACCEPT,//确认收货
    ORDER_OPT_VIEW_EXPRESS_STATUS,//查看物流状态
    ORDER_OPT_COMMENT,//评价订单
    ORDER_OPT_PRE_PAY//预付款
}
