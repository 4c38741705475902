/*
 * Shows an ad detail page in a WebView: the url extra is appended as the imgDir query value of a
 * fixed page address and loaded with JavaScript enabled, and links followed inside the page open
 * in the same WebView.
 */
package com.zm.huoxiaoxiao.main.home;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseActionBarActivity;
import com.zm.huoxiaoxiao.util.ExtraUtil;

public class SwoingDetailActivity extends BaseActionBarActivity {
	
	private WebView webView;
	private String url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swoing_detail);
		setTitle("广告详情");
		// If the extra is missing this is null, and string concatenation then puts the text "null"
		// into the query.
		url = getIntent().getStringExtra(ExtraUtil.EXTRA_url);
		init();
	}
	
	@Override
	public void dispatchHandler(Message msg) {		
	}
	
	private void init(){
		webView = findViewById(R.id.webview);
		String loadUrl = "http://img.shop.example/page/goodsItemImg?imgDir="+url;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(loadUrl);
	} 
}
