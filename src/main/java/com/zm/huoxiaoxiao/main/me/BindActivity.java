/*
 * Shows which WeChat and Alipay accounts are linked to the user and binds or unbinds them, with
 * every step driven by server requests whose callbacks post RetStatus messages for dispatchHandler
 * to act on. onCreate registers with EventBus and fetches the current bind info. The SUCC case
 * parses that reply into wxBindInfo and aliBindInfo, sets the isBind flags, and redraws each row
 * through initWechat and initAli. Binding WeChat is a chain: the login result arrives as a
 * WXBindEvent, its token is exchanged for an openid and access token, those fetch the nickname and
 * avatar, and bindWxInfo uploads them. Binding Alipay fetches encrypted config into aliConfig,
 * runs the SDK auth on a worker thread, and sends the returned auth code to the server through
 * mHandler.
 */
package com.zm.huoxiaoxiao.main.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.bumptech.glide.Glide;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.AliBindInfo;
import com.zm.huoxiaoxiao.bean.WxBindInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.event.WXBindEvent;
import com.zm.huoxiaoxiao.main.MyApplication;
import com.zm.huoxiaoxiao.main.me.order.AliPay.AliConfig;
import com.zm.huoxiaoxiao.main.me.order.AliPay.AuthResult;
import com.zm.huoxiaoxiao.main.me.order.AliPay.OrderInfoUtil2_0;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DESUtil;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.weixinshare.WeixinShareManager;
import com.zm.huoxiaoxiao.widget.CircleImageView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to both request helpers, which report back with a request code and the raw reply string;
 * the callbacks only turn these into handler messages, and all parsing and view changes happen in
 * dispatchHandler.
 */
public class BindActivity extends BaseNormalActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    @BindView(R.id.img_wechat)
    CircleImageView img_wechat;
    @BindView(R.id.img_ali)
    CircleImageView img_ali;
    @BindView(R.id.tv_wechatUserName)
    TextView tv_wechatUserName;
    @BindView(R.id.tv_aliUserName)
    TextView tv_aliUserName;
    @BindView(R.id.tv_bindWechat)
    TextView tv_bindWechat;
    @BindView(R.id.tv_bindAli)
    TextView tv_bindAli;

    /**
     * Hidden until the first successful bind-info reply, which makes it visible in the SUCC case.
     */
    @BindView(R.id.layout_ali)
    View layout_ali;

    /**
     * Each outgoing request carries one of these codes (1 to 9, all distinct), and the two
     * callbacks compare nReqCode against them to know which step finished.
     */
    private final int nReq_BindAli = 6;
    private final int nReq_GetAliUserInfo = 7;

    /**
     * These flags decide whether a click binds or unbinds and what initWechat and initAli draw;
     * they change only in dispatchHandler, from server replies.
     */
    private boolean isBindWechat = false;
    private boolean isBindAli = false;


    private int nReqGetWxBindInfo = 1;

    private int nReqUnbindWx = 2;
    private int nReqBindWx = 3;
    final int nReqGetWxAccessToken = 4;
    final int nReqGetWxUserInfo = 5;
    private int nReq_UnBindAli = 8;
    final int nReq_GetAliConfig = 9;

    private WxBindInfo wxBindInfo = new WxBindInfo();
    private AliBindInfo aliBindInfo = new AliBindInfo();
    /**
     * Filled from wxBindInfo or from the WeChat token and user-info replies; bindWxInfo takes its
     * openid from PreferenceHelper, not from this field.
     */
    private String openId = "", wxName = "";

    /**
     * Filled and decrypted in the GET_ALI_CONFIG_SUCC case, then read by authV2.
     */
    private  AliConfig aliConfig = new AliConfig();




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus keeps this destroyed
        // activity and would still deliver WXBindEvent to it.
        EventBus.getDefault().unregister(this);
    }

    private void getAliConfig() {
        // The reply comes back tagged with nReq_GetAliConfig and becomes GET_ALI_CONFIG_SUCC,
        // which goes straight on to authV2.
        DataFromServer.getAliConfig(getCommonViewOpt(), getHandler(), this, nReq_GetAliConfig, this);
    }

 

    /**
     * Unbound shows placeholder text and icon with a bind prompt; bound copies openid and name out
     * of wxBindInfo and loads its photo with Glide, so it shows whatever wxBindInfo held when it
     * was called.
     */
    private void initWechat() {
        img_wechat.setVisibility(View.VISIBLE);
        if (!isBindWechat) {
            tv_wechatUserName.setText("微信账户");
            tv_bindWechat.setText("去绑定");
            img_wechat.setImageResource(R.mipmap.pay_wechart);
        } else {
            openId = wxBindInfo.getOpenid();
            wxName = wxBindInfo.getName();
            tv_wechatUserName.setText(wxName);
            Glide.with(this).load(wxBindInfo.getPhoto()).into(img_wechat);
            tv_bindWechat.setText("去解绑");
        }
    }

    /**
     * Same pattern as initWechat, drawing the bound row from aliBindInfo's nickname and avatar.
     */
    private void initAli() {
        img_ali.setVisibility(View.VISIBLE);
        if (!isBindAli) {
            tv_aliUserName.setText("未绑定");
            tv_bindAli.setText("去绑定");
            img_ali.setImageResource(R.mipmap.bind_ali);
        } else {
            tv_aliUserName.setText(aliBindInfo.getNickName());
            Glide.with(this).load(aliBindInfo.getAvaatar()).into(img_ali);
            tv_bindAli.setText("去解绑");
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what){
            // Re-enables the Alipay button, which stays disabled while an Alipay request is
            // running; WeChat failures change nothing on screen.
            case RetStatus.ERROR:
                tv_bindAli.setEnabled(true);
                break;
            case RetStatus.SUCC:
                // Bind-info reply: the "con" object carries userWx and userAlipay as nested JSON.
                // WeChat counts as bound only when the parsed openid is non-empty, so userWx
                // present with openid "" gives false. Alipay counts as bound whenever userAlipay
                // parses to a non-null object.
                String strData = msg.getData().getString("ret");
                String con = DataConvert.getJsonStr(strData, "con");
                String userWx = DataConvert.getJsonStr(con, "userWx");
                if(null != userWx && !userWx.isEmpty()){
                    wxBindInfo = DataConvert.handlerJson(userWx, WxBindInfo.class);
                    if (null != wxBindInfo) {
                        if(null != wxBindInfo.getOpenid() && !wxBindInfo.getOpenid().isEmpty()){
                            isBindWechat = true;
                        }else{
                            isBindWechat = false;
                        }
                    }
                }else{
                    isBindWechat = false;
                }
                initWechat();
                String userAlipay = DataConvert.getJsonStr(con,"userAlipay");
                if(null != userAlipay && !userAlipay.isEmpty()){
                    aliBindInfo = DataConvert.handlerJson(userAlipay, AliBindInfo.class);
                    if (aliBindInfo != null) {
                        isBindAli = true;
                    }else{
                        isBindAli = false;
                    }
                }else{
                    isBindAli = false;
                }
                // The Alipay row appears only here, once the bind state is known.
                layout_ali.setVisibility(View.VISIBLE);
                initAli();
                break;
            // Last step of the WeChat chain: nickname and headimgurl come from the user-info
            // reply, and the openid is the one saved to preferences in GET_WX_CODE_SUCC.
            case RetStatus.GET_WX_USERINWFO_SUCC:
                String strJson = msg.getData().getString("ret");
                wxName = DataConvert.getJsonStr(strJson, "nickname");
                String headimgurl = DataConvert.getJsonStr(strJson, "headimgurl");
                Data2Server.bindWxInfo(getCommonViewOpt(), getHandler(), this, PreferenceHelper.getWxOpenId(this, ""), headimgurl, wxName, nReqBindWx, this);
                break;
            // Token-exchange reply. getWxUserInfo receives neither the openid nor the token, so
            // both are saved to preferences first; the next request goes out only if both are
            // non-empty.
            case RetStatus.GET_WX_CODE_SUCC:
                strJson = msg.getData().getString("ret");
                openId = DataConvert.getJsonStr(strJson, "openid");
                String access_token = DataConvert.getJsonStr(strJson, "access_token");
                PreferenceHelper.setWxOpenId(openId, this);
                PreferenceHelper.setWxAccessToken(access_token, this);
                if (!openId.isEmpty() && !access_token.isEmpty()) {
                    DataFromServer.getWxUserInfo(nReqGetWxUserInfo, getHandler(), this, this);
                }
                break;
            case RetStatus.BIND_WX_SUCC:
                ToastUtil.showLongToast(this, "绑定微信成功");
                isBindWechat = true;
                initWechat();
                // Refetches bind info so the row is redrawn from the server's stored name and
                // photo rather than the older wxBindInfo.
                getDataFromServer();
                break;
            case RetStatus.UN_BIND_WX_SUCC:
                ToastUtil.showLongToast(this, "解绑微信成功");
                // Clears the stored openid so a later bind does not reuse it.
                PreferenceHelper.setWxOpenId("", this);
                isBindWechat = false;
                initWechat();
                break;
            // The bindAliInfo reply has the same con.userAlipay shape as bind info and is parsed
            // the same way.
            case RetStatus.BIND_ALI_SUCC:
                ToastUtil.showShortToast(this, "绑定支付宝成功");
                tv_bindAli.setEnabled(true);
                strData = msg.getData().getString("ret");
                con = DataConvert.getJsonStr(strData,"con");
                userAlipay = DataConvert.getJsonStr(con,"userAlipay");
                if(null != userAlipay && !userAlipay.isEmpty()){
                    aliBindInfo = DataConvert.handlerJson(userAlipay, AliBindInfo.class);
                    if (aliBindInfo != null) {
                        isBindAli = true;
                    }else{
                        isBindAli = false;
                    }
                }else{
                    isBindAli = false;
                }
                initAli();
                break;
            case RetStatus.UNBIND_ALI_SUCC:
                tv_bindAli.setEnabled(true);
                ToastUtil.showShortToast(this, "解绑支付宝成功");
                isBindAli = false;
                initAli();
                break;
            // Posted whatever the reply's success flag. Fields param1 to param4 are DES-decrypted
            // with Common4Server.secretKey into app id, public key, private key and pid, and
            // authV2 starts at once; its empty-field check is the only gate before the SDK call.
            case RetStatus.GET_ALI_CONFIG_SUCC:
                strData = msg.getData().getString("ret");
                con = DataConvert.getJsonStr(strData, "con");
                String appId, public_key, private_key, pid;
                appId = DataConvert.getJsonStr(con, "param1");
                public_key = DataConvert.getJsonStr(con, "param2");
                private_key = DataConvert.getJsonStr(con, "param3");
                pid = DataConvert.getJsonStr(con, "param4");
                appId = DESUtil.decrypt(appId, Common4Server.secretKey);
                public_key = DESUtil.decrypt(public_key, Common4Server.secretKey);
                private_key = DESUtil.decrypt(private_key, Common4Server.secretKey);
                pid = DESUtil.decrypt(pid, Common4Server.secretKey);
                aliConfig.setApp_id(appId);
                aliConfig.setPublic_key(public_key);
                aliConfig.setPrivate_key(private_key);
                aliConfig.setPid(pid);
                authV2(tv_bindAli);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        setTitle(R.string.bind_account);
        ButterKnife.bind(this);
        // Registered before the first request so that a WXBindEvent arriving at any later point
        // reaches onMessageEvent.
        EventBus.getDefault().register(this);
        getDataFromServer();
    }


    @OnClick({R.id.tv_bindWechat, R.id.tv_bindAli})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bindWechat:
                //微信
                if(!Common.isWechatAvaliable(view.getContext())){
                    ToastUtil.showLongToast(view.getContext(), "请先安装微信");
                    break;
                }
                if (isBindWechat) {
                    Data2Server.unBindWxInfo(getCommonViewOpt(), getHandler(), this, nReqUnbindWx, this);
                } else {
                    // The login result does not return here; it comes back later as a WXBindEvent
                    // to onMessageEvent.
                    WeixinShareManager.getInstance(MyApplication.getContext()).loginWithWx();
                }
                break;

            case R.id.tv_bindAli:
                //支付宝
                if (isBindAli) {
                    // Disabled to block repeat taps; re-enabled on ERROR, on bind or unbind
                    // success, in authV2's missing-config path, or in mHandler after auth.
                    tv_bindAli.setEnabled(false);
                    Data2Server.unBindAliInfo(getCommonViewOpt(), getHandler(), this, nReq_UnBindAli, this);
                } else {
                  // The install check applies only to binding; unbinding is a server call alone.
                  if(!Common.isAliPayAvaliable(this)){
                      ToastUtil.showShortToast(this, "请安装支付宝");
                      break;
                  }
                    tv_bindAli.setEnabled(false);
                    getAliConfig();
                }
                break;
        }
    }

    private void getDataFromServer() {
        // Uses the WeChat request code, but the reply covers both accounts and is handled by the
        // SUCC case.
        DataFromServer.getBindInfo(getCommonViewOpt(), getHandler(), this, nReqGetWxBindInfo, this);
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if(DataConvert.getSucessFlag(strRet)){
            if(nReqCode == nReqBindWx){
                Common.sendMessage(getHandler(), strRet, RetStatus.BIND_WX_SUCC);
            }else if(nReqCode == nReqUnbindWx){
                Common.sendMessage(getHandler(), strRet, RetStatus.UN_BIND_WX_SUCC);
            } else  if(nReqCode == nReq_BindAli) {
                Common.sendMessage(getHandler(), strRet, RetStatus.BIND_ALI_SUCC);
            }else if(nReqCode == nReq_UnBindAli) {
                Common.sendMessage(getHandler(), strRet, RetStatus.UNBIND_ALI_SUCC);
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
        } else if(nReqCode == nReq_GetAliConfig) {
            Common.sendMessage(getHandler(), strRet, RetStatus.GET_ALI_CONFIG_SUCC);
        }

        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReqGetWxBindInfo) {
                Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }
    /**
     * Message code for mHandler only, kept apart from the base class handler's codes.
     */
    final int SDK_AUTH_FLAG = 10;

    /**
     * Needs pid and app id plus at least one key; otherwise it shows a dialog, re-enables the
     * button and stops. rsa2 is true when the private key is non-empty and is passed to both the
     * param builder and the signer. The auth string is the encoded params, "&", then the
     * signature.
     */
    public void authV2(View v) {
        if (TextUtils.isEmpty(aliConfig.getPid()) || TextUtils.isEmpty(aliConfig.getApp_id())
                || (TextUtils.isEmpty(aliConfig.getPrivate_key()) && TextUtils.isEmpty(aliConfig.getPublic_key()))) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER |" + "APP_ID| RSA_PRIVATE| TARGET_ID")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    }).show();
            tv_bindAli.setEnabled(true);
            return;
        }


        boolean rsa2 = (aliConfig.getPrivate_key().length() > 0);
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(aliConfig.getPid(), aliConfig.getApp_id(), Common.getTimeStamp(), rsa2);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

        String privateKey = aliConfig.getPrivate_key();
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
        final String authInfo = info + "&" + sign;
        // AuthTask.authV2 blocks until the Alipay app returns, so it runs on a new thread and
        // hands the result map back through mHandler for the main thread to handle.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask authTask = new AuthTask(BindActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it runs
     * on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // The button is re-enabled before the result is checked, so it becomes usable again
            // whether auth failed or succeeded.
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    tv_bindAli.setEnabled(true);
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 用授权码向服务器绑定支付宝账户
                        String auth_code = authResult.getAuthCode();
                        // Sent with nReq_BindAli, so the reply returns through OnRunFinish as
                        // BIND_ALI_SUCC.
                        Data2Server.bindAliInfo(getCommonViewOpt(), getHandler(), BindActivity.this, auth_code, nReq_BindAli, BindActivity.this);
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showShortToast(BindActivity.this, "授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Runs on the main thread. The event token is exchanged for an access token, and the reply
     * comes back as GET_WX_CODE_SUCC through nReqGetWxAccessToken; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXBindEvent wxBindPhoneEvent) {
        if (wxBindPhoneEvent != null) {
            DataFromServer.getWxLoginAccessToken(nReqGetWxAccessToken, getHandler(), this, wxBindPhoneEvent.getToken(), BindActivity.this);
        }
    }
}
