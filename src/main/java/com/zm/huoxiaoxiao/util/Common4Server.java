package com.zm.huoxiaoxiao.util;

import java.util.Map;

/**
 * Where the backend is and the keys the app talks to it with. Every backend URL is SERVER + uri;
 * SERVER comes from the system property "huoxiaoxiao.server" and defaults to this machine.
 */
public class Common4Server {
	public static String SERVER = System.getProperty("huoxiaoxiao.server", "http://127.0.0.1:8080");
	public static String WX_API = "https://api.weixin.qq.com";
	public static String UPLOAD_URL = "https://img.shopmall.example/page/hopeBuy";

	/** Sent to /auth as access_key and app_sercret. */
	public static String appkey = "hxx-android";
	public static String appsecret = "hxx-android-secret";
	/** DES key of passwords and pay settings (DESUtil); its first 8 bytes are used. */
	public static String secretKey = "hxx2018k";

	public static String getUrl(String uri) {
		return SERVER + uri;
	}

	public static String getAuthUrl(String uri) {
		return SERVER + uri;
	}

	/**
	 * url + "?k=v&k=v", values URL-encoded.
	 */
	public static String getGetUrl(Map<String, String> params, String url) {
		StringBuilder sb = new StringBuilder(url);
		String sep = "?";
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(e.getKey()).append('=').append(WebUtil.UrlEncoder(e.getValue()));
			sep = "&";
		}
		return sb.toString();
	}
}
