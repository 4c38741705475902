package com.zm.huoxiaoxiao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zm.huoxiaoxiao.event.WXBindEvent;
import com.zm.huoxiaoxiao.weixinshare.WeixinShareManager;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers sign-in and share requests here. A granted sign-in hands its code to the screens
 * waiting for a WXBindEvent; a share needs nothing more. The activity always closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinShareManager.getInstance(this).setHandleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WXBindEvent(((SendAuth.Resp) resp).code));
        }
    }
}
