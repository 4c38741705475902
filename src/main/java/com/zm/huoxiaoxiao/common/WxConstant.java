/*
 * Holds WeChat app and merchant payment settings as public static strings, so any class can read
 * or reassign them.
 */
package com.zm.huoxiaoxiao.common;

public class WxConstant {

	//APP_ID 替换为你的应用从官方网站申请到的合法appID
	public static String appId = "YOUR_WX_APP_ID";
	public static String secreatKey = "YOUR_WX_APP_SECRET";
	
	//商户号。填写商户平台-账户中心-商户信息中的商户号
	public static String merchantId = "YOUR_WX_MERCHANT_ID";
	//商户的支付密钥Key。登陆商户平台（pay.weixin.qq.com）-账户设置-API安全-密钥设置，设置密钥
	public static String apiKey = "YOUR_WX_PAY_API_KEY";

}
