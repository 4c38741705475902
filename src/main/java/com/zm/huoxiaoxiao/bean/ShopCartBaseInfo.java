package com.zm.huoxiaoxiao.bean;

/**
 * con.basicInfo of /cartBasicInfo (ShopCartInfoL); nothing reads its fields.
 */
public class ShopCartBaseInfo {
}
