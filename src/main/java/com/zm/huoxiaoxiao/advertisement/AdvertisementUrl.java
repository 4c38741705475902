/*
 * Opens the advertisement carried in the launching intent's "ADInfo" extra inside a WebView, using
 * the ad's title as the screen title. onCreate must call init before loadUrl, because loadUrl uses
 * the WebView that init finds and configures. Image-style ads go through Common.loadImgUrl, while
 * other ads load their content URL directly. The back key steps back through the page history
 * first and closes the activity only when there is no history left.
 */
package com.zm.huoxiaoxiao.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseActionBarActivity;
import com.zm.huoxiaoxiao.bean.ADInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.ToastUtil;

public class AdvertisementUrl extends BaseActionBarActivity{
    WebView wv;
    ADInfo mInfo;
    /**
     * Required by the base activity; this screen handles no messages.
     */
    @Override
    public void dispatchHandler(Message inputMessage) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        init();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("ADInfo"))
        {
            mInfo = intent.getParcelableExtra("ADInfo");
            setTitle(mInfo.getTitle());
            loadUrl();
        }
        if (mInfo == null)
        {

        }
    }

    private void loadUrl(){
        if (mInfo != null)
        {
            // bPic is true for every advertStyle except "2", so only style "2" is loaded as a
            // plain page URL.
            if (mInfo.bPic())
                Common.loadImgUrl(wv, mInfo.getContentUrl());
            else
                wv.loadUrl(mInfo.getContentUrl());
        }
    }

    public void init()
    {
        wv = findViewById(R.id.webview);
        Common.setWebViewUA(wv);
        wv.getSettings().setGeolocationEnabled(true);

        wv.getSettings().setJavaScriptEnabled(true);
        // Page JavaScript can call buttonListener.buttonClick, because only methods marked
        // @JavascriptInterface are reachable from scripts.
        wv.addJavascriptInterface(new buttonListener(), "buttonListener");
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);

            }
        });
        // Page alerts appear as a long toast rather than a dialog. Cancelling the result and
        // returning true tells the WebView the alert is handled, so no native dialog opens.
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (message != null)
                    ToastUtil.showLongToast(getApplicationContext(), message);
                result.cancel();
                return true;
            }
        });
    }

    final class buttonListener {
        public buttonListener() {
        }

        @JavascriptInterface
        public void buttonClick(int nType, String strParams){
        }
    }

    /**
     * Back with history calls goBack, back without history finishes through ConfirmExit, and any
     * other key goes to the base class; both back cases return true to consume the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;

        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {

            wv.goBack();

            bRet = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ConfirmExit();
                bRet = true;
            } else {
                bRet = super.onKeyDown(keyCode, event);
            }
        }
        return bRet;
    }

    /**
     * Ends the activity at once, with no confirmation step shown.
     */
    public void ConfirmExit() {
        finish();
    }
}
