/*
 * Read-only holder of ten string fields such as app_id, sign and biz_content. No constructor or
 * setter assigns these fields, so each stays null unless it is filled reflectively, as a JSON
 * mapper does. Any getter returns null for a field the data lacked.
 */
package com.zm.huoxiaoxiao.bean;

public class AliPayInfo {
	private String orderInfo;
	private String timestamp;
	private String charset;
	private String method;
	private String app_id;
	private String version;
	private String sign;
	private String biz_content;
	private String sign_type;
	private String notify_url;
	
	public String getOrderInfo(){	return orderInfo;	}
	
	public String getApp_id(){	return app_id;	}
	
	public String getBiz_content(){ return biz_content; }
	
	public String getSign(){	return sign;	}
	
	public String getSign_type(){	return sign_type;	}
	
	public String getCharset(){ return charset; }
	
	public String getMethod(){ return method; }
	
	public String getNotify_url(){ return notify_url; }
	
	public String getTimestamp(){ return timestamp; }
	
	public String getVersion(){ return version; }
}
