/*
 * Shows whether the account is bound to WeChat and lets the user bind or unbind it. On create it
 * registers with EventBus and asks the server for the current binding, whose SUCC reply fills
 * wxBindInfo before init() sets the labels. Binding runs as a chain. The WeChat login posts a
 * WXBindEvent, its token is exchanged for openid and access_token, the nickname and avatar are
 * fetched, and finally bindWxInfo is sent. Unbinding is a single server call. Each server callback
 * posts a message code through Common.sendMessage, and dispatchHandler acts on it; isBind, openId
 * and wxName carry state between these steps.
 */
package com.zm.huoxiaoxiao.main.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.WxBindInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.event.WXBindEvent;
import com.zm.huoxiaoxiao.main.MyApplication;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.weixinshare.WeixinShareManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定微信
 */

public class BindWechatActivity extends BaseNormalActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    @BindView(R.id.tv_wxid)
    TextView tv_wxid;
    @BindView(R.id.tv_bind)
    TextView tv_bind;
    private boolean isBind = false;
    /**
     * Request codes tell the two shared callbacks which call they are answering, so all five
     * values must stay distinct.
     */
    private int nReqGetWxBindInfo = 1;
    private int nReqUnbindWx = 2;
    private int nReqBindWx = 3;
    final int nReqGetWxAccessToken = 4;
    final int nReqGetWxUserInfo = 5;
    private WxBindInfo wxBindInfo = new WxBindInfo();
    private String openId = "";
    private String wxName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wechat);
        setTitle(R.string.title_activity_bind_wechat);
        ButterKnife.bind(this);
        // Registration is what lets onMessageEvent receive the WXBindEvent produced by the WeChat
        // login; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        getDataFromServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getDataFromServer() {
        DataFromServer.getBindInfo(getCommonViewOpt(), getHandler(), this, nReqGetWxBindInfo, this);
    }

    /**
     * Bound state comes only from a non-empty openid. Only then are openid and name copied and the
     * name shown; when unbound, tv_wxid keeps whatever text it had.
     */
    private void init() {
        if (wxBindInfo.getOpenid() != null && !wxBindInfo.getOpenid().isEmpty()) {
            isBind = true;
            openId = wxBindInfo.getOpenid();
            wxName = wxBindInfo.getName();
            tv_wxid.setText(wxName);
        } else {
            isBind = false;
        }
        if (!isBind) {
            tv_bind.setText("去绑定");
        } else {
            tv_bind.setText("去解绑");
        }
    }

    @OnClick({R.id.tv_bind})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                // This check comes before both branches, so unbinding also requires WeChat to be
                // installed.
                if (!Common.isWechatAvaliable(v.getContext())) {
                    ToastUtil.showLongToast(v.getContext(), "请先安装微信");
                    return;
                }
                if (isBind) {  //如果已绑定，去解绑
                    Data2Server.unBindWxInfo(getCommonViewOpt(), getHandler(), this, nReqUnbindWx, this);
                } else {      //如果没有绑定，去绑定
                    // Binding does not call our server here; the login result comes back later
                    // through onMessageEvent.
                    WeixinShareManager.getInstance(MyApplication.getContext()).loginWithWx();
                }
                break;
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReqBindWx) {
                Common.sendMessage(getHandler(), strRet, RetStatus.BIND_WX_SUCC);
            }else if(nReqCode==nReqUnbindWx){
                Common.sendMessage(getHandler(), strRet, RetStatus.UN_BIND_WX_SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (nReqCode == nReqGetWxAccessToken) {
            Common.sendMessage(getHandler(), strRet, RetStatus.GET_WX_CODE_SUCC);
        } else if (nReqCode == nReqGetWxUserInfo) {
            Common.sendMessage(getHandler(), strRet, RetStatus.GET_WX_USERINWFO_SUCC);
        }
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                // Parses ret, then "con", then "userWx" into WxBindInfo. When userWx is empty,
                // nothing on screen is updated.
                String ret = msg.getData().getString("ret");
                String con = DataConvert.getJsonStr(ret, "con");
                String userWx = DataConvert.getJsonStr(con, "userWx");
                wxBindInfo = DataConvert.handlerJson(userWx, WxBindInfo.class);
                if (userWx != null && !userWx.isEmpty()) {
                    if (wxBindInfo.getOpenid() != null && !wxBindInfo.getOpenid().isEmpty()) {
                        isBind = true;
                    }
                    init();
                }
                break;
            case RetStatus.GET_WX_USERINWFO_SUCC://获取微信用户信息
                String json = msg.getData().getString("ret");
                // The nickname is kept in wxName so BIND_WX_SUCC can display it. The openid is
                // read back from preferences, where the token step saved it.
                wxName = DataConvert.getJsonStr(json, "nickname");
                String headimgurl = DataConvert.getJsonStr(json, "headimgurl");
                Data2Server.bindWxInfo(getCommonViewOpt(), getHandler(), this, PreferenceHelper.getWxOpenId(this, ""), headimgurl, wxName, nReqBindWx, this);
                break;
            case RetStatus.GET_WX_CODE_SUCC://获取微信access_token
                String tokenJson = msg.getData().getString("ret");
                openId = DataConvert.getJsonStr(tokenJson, "openid");
                String access_token = DataConvert.getJsonStr(tokenJson, "access_token");
                // Saved before the emptiness check, because the bind step reads the openid from
                // preferences rather than from the field.
                PreferenceHelper.setWxOpenId(openId, this);
                PreferenceHelper.setWxAccessToken(access_token, this);
                // If either value is empty, the chain stops here with no message to the user.
                if (!openId.isEmpty() && !access_token.isEmpty()) {
                    DataFromServer.getWxUserInfo(nReqGetWxUserInfo, getHandler(), this, this);
                }
                break;
            case RetStatus.BIND_WX_SUCC:
                ToastUtil.showLongToast(this, "绑定成功");
                isBind = true;
                tv_wxid.setText(wxName);
                tv_bind.setText("去解绑");
                break;
            case RetStatus.UN_BIND_WX_SUCC:
                ToastUtil.showLongToast(this, "解绑成功");
                // Clearing the stored openid keeps preferences in line with the unbound state.
                PreferenceHelper.setWxOpenId("", this);
                isBind = false;
                tv_bind.setText("去绑定");
                tv_wxid.setText("");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXBindEvent wxBindPhoneEvent) {
        if (wxBindPhoneEvent != null) {
            // The event's token is exchanged for an access token, and the reply returns with
            // nReqGetWxAccessToken.
            DataFromServer.getWxLoginAccessToken(nReqGetWxAccessToken, getHandler(), this, wxBindPhoneEvent.getToken(), this);
        }
    }
}
