/*
 * Defines int result codes. Zero marks a general error, positive values from 1 to 57 mark the
 * success of particular operations, and negative values from -1 to -5 mark failures and no-op
 * outcomes. Every value is different, so one code can be compared with == or used as a switch
 * label without matching another. WebJsListener, for instance, hands NET_ERROR to
 * Common.sendMessage along with its handler.
 */
package com.zm.huoxiaoxiao.util;

public class RetStatus {
	/**
	 * The only code that is neither positive nor negative; it stands apart from both the success
	 * range and the negative failure range.
	 */
	public static final int ERROR = 0;
	public static final int SUCC = 1;
	public static final int FAIL_OLDPWD = 2;
	public static final int IMG_INDEX_SUCC = 3;
	public static final int PRODUCT_LIST_SUCC = 4;
	public static final int USER_BASE_INFO_SUCC = 5;
	public static final int SHOP_CART_LIST_SUCC = 6;	//购物车列表获取成功
	public static final int ADD_SHOPCART_SUCC = 7;	//添加购物车成功
	public static final int DELETE_SHOPCART_SUCC = 8;	//删除购物车中的商品
	public static final int SELECT_SHOPCART_SUCC = 9;	//勾选购物车中的产品，便于最后的计算
	public static final int SHOPCART_BASEINFO_SUCC = 10;	//购物车基本信息获取（通过勾选操作后返回的购物车id集合，数量集合，去这里换取最后的基本信息）
	public static final int LOGIN_SUCC = 11;	//登录成功
	public static final int LOGOUT_SUCC = 12;	//退出成功
	public static final int GET_AUTH_SUCC = 13;	//微信第一步的操作
	public static final int GET_SHOPCART_NUM_SUCC = 14;	//获取购物车内产品总数量
	public static final int SHOPCART_ITEM_ADD_SUCC = 15;	//购物车内单品+1
	public static final int SHOPCART_ITEM_SUB_SUCC = 16;	//购物车内单品-1
	public static final int ADD_SUCC = 17;//添加成功
	public static final int BUY_SUCC = 18;//购买成功
	public static final int COMMIT_ORDER_SUCC = 19;//提交订单成功
	public static final int DELETE_ADDRESS_SUCC = 20;//删除地址成功
	public static final int SET_DEFAULT_ADDRESS_SUCC = 21;//设置默认地址成功
	public static final int GET_ACCESS_TOKEN_SUCC = 22;//获取access_token成功
	public static final int COMMIT_ORDER_ADDRESS_SUCC = 23;//提交订单地址成功
	public static final int GET_PRODUCT_CLASSIFY_SUCC = 24;//拿到二级分类成功
	public static final int CONFIRM_RECEIVE_SUCC = 25;//确认收货
	/**
	 * 57 is placed here out of numeric order; a new success code must avoid every value from 1 to
	 * 57 to stay distinct.
	 */
	public static final int CONFIRM_SEND_SUCC = 57;//确认发货
	public static final int CONFIRM_SUCC = 26;//确认
	public static final int SELECT_ALL_SUCC = 27;//选择一级分类
	public static final int SELECT_SUCC = 28;//选择子分类
	public static final int DELETE_SUCC = 29;//删除成功
	public static final int SUB_SUCC = 30;//减一成功
	public static final int EDIT_NUM_SUCC = 31;//修改数量成功
	/**
	 * Has its own value, separate from SET_DEFAULT_ADDRESS_SUCC (21), so a check for one never
	 * matches the other.
	 */
	public static final int SET_DEFAULT_SUCC = 32;//设置默认地址成功
	public static final int CHANGE_NUM_SUCC = 33;//更改数量成功
	public static final int CHANGE_STATE_SUCC = 34;//更改选择成功
	public static final int REMOVE_SELECT_SUCC = 35;//移除已选择成功
	public static final int GET_WX_USERINWFO_SUCC = 36;//获取用户信息
	public static final int GET_WX_CODE_SUCC = 37;//获取CODE成功
	public static final int GET_WX_PAY_BASEINFO_SUCC = 38;//微信支付初始化成功
	public static final int GET_ALI_PAY_BASEINFO_SUCC = 39;//支付宝支付初始化成功
	public static final int CREATE_WX_ORDER_SUCC = 40;//微信提交订单成功
	public static final int CREATE_ALI_ORDER_SUCC = 41;//支付宝提交订单成功
	public static final int CREATE_BALANCE_ORDER_SUCC = 42;//余额提交订单成功
	public static final int BIND_WX_SUCC = 43;
	public static final int UN_BIND_WX_SUCC = 44;
	public static final int BUY_NOW_SUCC = 45;
	public static final int CHECK_MIN_PRICE_SUCC = 46;//检查金额
	public static final int CASH2WX_SUCC = 47;//提取到微信
	public static final int CASH2ALI_SUCC = 48;//提取到支付宝
	public static final int UPLOAD_PIC_SUCC = 49;//上传图片成功
	public static final int GET_ADDRESS_SUCC = 50;//获取地址
	public static final int GET_ALI_ACCESS_TOKEN_SUCC = 51;//获取支付宝授权所需的token
	public static final int GET_ALI_USER_INFO_SUCC = 52;//获取用户的支付宝内容
	public static final int BIND_ALI_SUCC = 53;//绑定支付宝成功
	public static final int UNBIND_ALI_SUCC = 54;//解除绑定支付宝成功
	public static final int GET_SHARE_SUCC = 55;//获取分享信息
	public static final int GET_ALI_CONFIG_SUCC = 56;//获取配置信息成功
	
	/**
	 * The negative codes sit outside the success range; -4 and -5 are declared above the three
	 * base failure codes below.
	 */
	public static final int PIC_TOO_LARGE = -4;	//图片过大
	
	public static final int NO_RET = -5;//没有返回

	/**
	 * -3, -2 and -1 fill the gap between NO_RET (-5), PIC_TOO_LARGE (-4) and ERROR (0), so the
	 * negative range runs from -5 to -1 without repeats.
	 */
	public static final int DO_NOTHING = -3;
	public static final int NOT_CODE200 = -2;
	public static final int NET_ERROR = -1;
}
