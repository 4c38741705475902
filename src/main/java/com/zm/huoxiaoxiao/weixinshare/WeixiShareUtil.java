/*
 * Returns the WeChat app id and secret held in WxConstant; WeixinShareManager uses the app id to
 * create and register its IWXAPI.
 */
package com.zm.huoxiaoxiao.weixinshare;

import android.content.Context;

import com.zm.huoxiaoxiao.common.WxConstant;

/**
 * The app's WeChat open-platform credentials (common/WxConstant).
 */
public class WeixiShareUtil {

    public static String getWeixinAppId(Context context) {
        return WxConstant.appId;
    }

    public static String getWeixinAppSecret() {
        return WxConstant.secreatKey;
    }
}
