/*
 * Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi), which can't be used here
 * (there is no WeChat app). Made by WXAPIFactory; see LocalWXAPI for what it does.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
