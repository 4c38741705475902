package com.zm.huoxiaoxiao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zm.huoxiaoxiao.event.OrderOptSuccEvent;
import com.zm.huoxiaoxiao.main.me.order.OrderOptEnum;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.weixinshare.WeixinShareManager;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay answers here: a paid order goes to the pay and recharge screens as an
 * OrderOptSuccEvent, anything else is told to the user. The activity always closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new OrderOptSuccEvent(OrderOptEnum.ORDER_OPT_PRE_PAY));
        } else {
            ToastUtil.showLongToast(this, "微信支付未完成");
        }
    }
}
