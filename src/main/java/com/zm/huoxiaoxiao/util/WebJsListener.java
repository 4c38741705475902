/*
 * Exposes showSource to page JavaScript and reports NET_ERROR to the given handler when the page's
 * HTML contains the not-found text.
 */
package com.zm.huoxiaoxiao.util;

import android.webkit.JavascriptInterface;

import com.zm.huoxiaoxiao.common.Common;

public class WebJsListener {
	private MyHandler mHandler;

	public WebJsListener(MyHandler handler) {
		mHandler = handler;
	}

	@JavascriptInterface
	public void showSource(String html) {
		if (html.contains("找不到网页")) {
			Common.sendMessage(mHandler, "", RetStatus.NET_ERROR);
		}
	}

}
