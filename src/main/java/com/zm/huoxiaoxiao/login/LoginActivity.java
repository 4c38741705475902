/*
 * Login screen that signs in with an account and password, or through WeChat, and stores the
 * resulting session and user data. Server callbacks turn each reply into a RetStatus message on
 * the activity's handler, and dispatchHandler performs the next step. The password flow therefore
 * runs login, then the shop-cart count, then opens MainActivity. The WeChat flow leaves for the
 * WeChat app and comes back as a WXBindEvent. It then fetches an access token and the WeChat
 * profile, and finally binds that profile. Request codes 1 to 6 tell the replies apart.
 */
package com.zm.huoxiaoxiao.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.LoginActionBarActivity;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.event.WXBindEvent;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.main.MyApplication;
import com.zm.huoxiaoxiao.main.me.AgreementUserActivity;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DESUtil;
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

public class LoginActivity extends LoginActionBarActivity implements
        Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener {

    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.layout_agreement)
    View layout_agreement;
    @BindView(R.id.img_agreement)
    ImageView img_agreement;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_forgotPassword)
    TextView tv_forgotPassword;
    @BindView(R.id.btn_wx_login)
    View btn_wx_login;

    /**
     * account and password are refilled from the fields on each login tap. bAgree mirrors the
     * agreement checkbox and starts as checked.
     */
    private String account = "", password = "";
    private boolean bAgree = true;

    @Override
    public void dispatchHandler(Message msg) {
        // Each case reads the raw reply from the "ret" key of the message data and parses fields
        // from it with DataConvert.getJsonStr.
        switch (msg.what) {
            case RetStatus.LOGIN_SUCC:
                String strData = msg.getData().getString("ret");
                // The login payload sits under con, and userInfo, userPhoto, token, cookie and
                // userWx are all read from it.
                String con = DataConvert.getJsonStr(strData, "con");
                String userinfo = DataConvert.getJsonStr(con, "userInfo");
                String userPhoto = DataConvert.getJsonStr(con, "userPhoto");
                String token = DataConvert.getJsonStr(con, "token");
                String cookie = DataConvert.getJsonStr(con, "cookie");
                String userWx = DataConvert.getJsonStr(con, "userWx");
                // A WeChat user name is stored only when userWx is present and non-empty.
                if (null != userWx && !userWx.isEmpty()) {
                    String wx_userName = DataConvert.getJsonStr(userWx, "name");
                    PreferenceHelper.setWxUserName(wx_userName, this);
                }
                PreferenceHelper.setSession(cookie, this);
                AppUserInfo userInfo = DataConvert.getAppuserInfo(userinfo);
                // The token and photo are added to the parsed user before it becomes the shared
                // instance and is saved with the login flag.
                userInfo.setToken(token);
                userInfo.setUserPhoto(userPhoto);
                AppUserInfo.setInstance(userInfo);
                AppUserInfo.getInstance().saveUserInfo(this, true);
                PreferenceHelper.setLoginFlag(true, this);
                // MainActivity is opened only from GET_SHOPCART_NUM_SUCC, so login finishes only
                // when this cart request succeeds.
                DataFromServer.getShopCartNum(getHandler(), this, nReqGetShopCartNum, this);
                break;
            case RetStatus.GET_AUTH_SUCC:
                strData = msg.getData().getString("ret");
                con = DataConvert.getJsonStr(strData, "con");
                // The auth reply requested in onCreate is stored as the access token. The login
                // button does not wait for it.
                PreferenceHelper.setAccessToken(con, this);
                break;
            case RetStatus.GET_SHOPCART_NUM_SUCC:
                strData = msg.getData().getString("ret");
                String con_str = DataConvert.getJsonStr(strData, "con");
                String num = DataConvert.getJsonStr(con_str, "num");
                // The count is parsed with Common.parseInt and stored. A non-empty cookie in this
                // reply replaces the one saved at login.
                PreferenceHelper.setShopCartNum(Common.parseInt(num), this);
                String str_cookie = DataConvert.getJsonStr(con_str, "cookie");
                if (null != str_cookie && !str_cookie.isEmpty())
                    PreferenceHelper.setSession(str_cookie, this);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so pressing back from MainActivity does not
                // return to the login form.
                finish();
                break;
            case RetStatus.GET_WX_USERINWFO_SUCC:
                //获取openID和access_token成功之后-获取微信用户信息
                String strJson = msg.getData().getString("ret");
                // The nickname and headimgurl from the profile are bound together with the openid
                // saved in GET_WX_CODE_SUCC. The reply returns through OnRunFinish as nReqBindWx.
                String nickname = DataConvert.getJsonStr(strJson, "nickname");
                String headimgurl = DataConvert.getJsonStr(strJson, "headimgurl");
                Data2Server.bindWxInfo(getCommonViewOpt(), getHandler(), this,
                        PreferenceHelper.getWxOpenId(this, ""), headimgurl, nickname, nReqBindWx, this);
                break;
            case RetStatus.GET_WX_CODE_SUCC:
                strJson = msg.getData().getString("ret");
                String openid = DataConvert.getJsonStr(strJson, "openid");
                String access_token = DataConvert.getJsonStr(strJson, "access_token");
                // openid and access_token are saved even when empty, but the profile request is
                // made only when both are non-empty.
                PreferenceHelper.setWxOpenId(openid, this);
                PreferenceHelper.setWxAccessToken(access_token, this);
                if (!openid.isEmpty() && !access_token.isEmpty()) {
                    DataFromServer.getWxUserInfo(nReqGetWxUserInfo, getHandler(), this, this);
                }
                break;
            case RetStatus.BIND_WX_SUCC:
                // Binding ends the WeChat flow in this file; no navigation follows it.
                ToastUtil.showLongToast(this,"绑定微信成功");
                break;
        }

    }

    /**
     * Request codes are passed with each call and echoed back to the callbacks. Both callbacks
     * branch on them, so each value must stay distinct.
     */
    final int nReqAccessToken = 1;
    final int nReqLogin = 2;
    final int nReqGetShopCartNum = 3;
    final int nReqGetWxAccessToken = 4;
    final int nReqGetWxUserInfo = 5;
    final int nReqBindWx = 6;


    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the WeChat button that a tap disabled, so it works again whenever the screen
        // resumes, for example after returning from the WeChat app.
        btn_wx_login.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        ButterKnife.bind(this);
        // Registering here lets onMessageEvent receive WXBindEvent and is paired with unregister
        // in onDestroy. The auth request starts at once, before any user input.
        EventBus.getDefault().register(this);
        DataFromServer.getAuth(getHandler(), this, Common4Server.appkey, Common4Server.appsecret, nReqAccessToken, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to, and holding, a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_login, R.id.tv_forgotPassword, R.id.layout_agreement, R.id.btn_wx_login, R.id.img_agreement, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                account = et_account.getText().toString();
                password = et_password.getText().toString();
                // The password is DES-encrypted with Common4Server.secretKey before validation,
                // and only the encrypted form is sent to login.
                String pwd = DESUtil.encrypt(password, Common4Server.secretKey);
                if (emptyJudge()) {
                    Data2Server.login(getCommonViewOpt(), getHandler(), this, account, pwd, this);
                }
                break;
            case R.id.btn_wx_login:
                //重复点击
                btn_wx_login.setEnabled(false);
                WeixinShareManager.getInstance(MyApplication.getContext()).loginWithWx();
                break;
            case R.id.img_agreement:
                // Toggles bAgree and swaps the checkbox image. While unchecked, emptyJudge refuses
                // every login attempt.
                if (bAgree) {
                    bAgree = false;
                    img_agreement.setImageResource(R.mipmap.agreement_uncheck);
                }
                else {
                    bAgree = true;
                    img_agreement.setImageResource(R.mipmap.agreement_check);
                }
                break;
            case R.id.tv_agreement:
                Common.startActivity(view.getContext(), AgreementUserActivity.class);
                break;
            case R.id.tv_forgotPassword:
                Intent intent_forgotPassword = new Intent(view.getContext(), ForgotPasswordActivity.class);
                startActivity(intent_forgotPassword);
                break;
        }
    }

    /**
     * Returns true only when the agreement is checked and both account and password are non-blank
     * after trimming. The checks run in that order and only the first failure is shown. For
     * example, with the box unchecked and both fields empty, only the agreement message appears.
     */
    private boolean emptyJudge() {
        boolean bFlag = false;
        if (!bAgree) {
            ToastUtil.showLongToast(this, "您未同意用户协议");
        } else if (account.trim().equals("")) {
            ToastUtil.showLongToast(LoginActivity.this, "请输入用户名！");
        } else if (password.trim().equals("")) {
            ToastUtil.showLongToast(LoginActivity.this, "请输入密码！");
        } else
            bFlag = true;
        return bFlag;
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Handles Data2Server replies. With the success flag set, the bind request maps to
        // BIND_WX_SUCC and any other request maps to LOGIN_SUCC. Without it, the raw reply is
        // posted as RetStatus.ERROR.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReqBindWx)
                Common.sendMessage(getHandler(), strRet, RetStatus.BIND_WX_SUCC);
            else
                Common.sendMessage(getHandler(), strRet, RetStatus.LOGIN_SUCC);
        }
        else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // WeChat token and profile replies are posted before, and independently of, the
        // success-flag check below. When that check also fails, the same reply is posted a second
        // time as ERROR.
        if (nReqCode == nReqGetWxAccessToken) {
            Common.sendMessage(getHandler(), strRet, RetStatus.GET_WX_CODE_SUCC);
        }
        else if (nReqCode == nReqGetWxUserInfo) {
            Common.sendMessage(getHandler(), strRet, RetStatus.GET_WX_USERINWFO_SUCC);
        }
        // For the auth and cart requests, a successful reply picks the matching RetStatus. Any
        // reply without the success flag posts ERROR, whatever its request code.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReqAccessToken)
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_AUTH_SUCC);
            else if (nReqCode == nReqGetShopCartNum)
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_SHOPCART_NUM_SUCC);
        } else
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread. The event's token is exchanged for a
     * WeChat access token, whose reply arrives as nReqGetWxAccessToken and continues in
     * GET_WX_CODE_SUCC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXBindEvent wxBindPhoneEvent) {
        if (null != wxBindPhoneEvent) {
            DataFromServer.getWxLoginAccessToken(nReqGetWxAccessToken, getHandler(), this,
                    wxBindPhoneEvent.getToken(), this);
        }
    }

}
