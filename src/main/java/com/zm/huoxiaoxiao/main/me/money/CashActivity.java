/*
 * Lets the user withdraw an amount to a linked Alipay account, and link one when none is bound. On
 * create it shows the balance passed in the intent and asks the server for the bound account.
 * Tapping bind fetches encrypted Alipay settings, decrypts them, runs the Alipay SDK authorization
 * on a background thread and submits the returned auth code to the server. The two listener
 * callbacks turn request codes into RetStatus values posted to getHandler(), so dispatchHandler
 * makes the view updates for server replies, while mHandler receives only the SDK authorization
 * result.
 */
package com.zm.huoxiaoxiao.main.me.money;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.bumptech.glide.Glide;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.CashActionBar;
import com.zm.huoxiaoxiao.bean.AliBindInfo;
import com.zm.huoxiaoxiao.bean.WxBindInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.me.AgreementUserActivity;
import com.zm.huoxiaoxiao.main.me.order.AliPay.AliConfig;
import com.zm.huoxiaoxiao.main.me.order.AliPay.AuthResult;
import com.zm.huoxiaoxiao.main.me.order.AliPay.OrderInfoUtil2_0;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DESUtil;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;

import java.math.BigDecimal;
import java.util.Map;

public class CashActivity extends CashActionBar implements Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener {
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.img_aliUser)
    ImageView img_aliUser;
    @BindView(R.id.layout_aliNoBind)
    View layout_aliNoBind;
    @BindView(R.id.layout_aliUserInfo)
    View layout_aliUserInfo;
    @BindView(R.id.layout_tip)
    View layout_tip;
    @BindView(R.id.tv_aliUserName)
    TextView tv_aliUserName;
    @BindView(R.id.tv_bindAli)
    TextView tv_bindAli;
    @BindView(R.id.tv_curBalance)
    TextView tv_curBalance;

    /**
     * Holds the amount from the last OK tap, so the CASH2ALI_SUCC case can subtract that same
     * amount from the balance.
     */
    private String money = "";
    /**
     * Request codes are passed with each server call and echoed back as nReqCode, and the
     * callbacks compare against them to choose which RetStatus to post.
     */
    private int nReq_cash2Ali = 1;
    private int nReq_cash2Wx = 2;
    /**
     * A decimal string from the intent that is parsed with BigDecimal for the limit check and the
     * post-withdrawal update.
     */
    private String available_balance = "";
    private int nReqGetBindInfo = 0;
    private final int nReq_BindAli = 3;
    private final int nReq_GetAliConfig = 4;

    private boolean isBindWechat = false;
    /**
     * Decides which of the two account layouts setAliUserInfo shows.
     */
    private boolean isBindAli = false;
    private WxBindInfo wxBindInfo = new WxBindInfo();
    private AliBindInfo aliBindInfo = new AliBindInfo();

    /**
     * Filled from the decrypted server settings in GET_ALI_CONFIG_SUCC before authV2 reads it.
     */
    private AliConfig aliConfig = new AliConfig();

    /**
     * Message code the authorization thread uses when it posts its result map to mHandler.
     */
    final int SDK_AUTH_FLAG = 10;

    // 接收支付宝授权结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    // The bind button is re-enabled before the result is checked, so a failed
                    // authorization allows another tap. The auth code is submitted only when the
                    // status is "9000" and the result code is "200". It goes out with nReq_BindAli
                    // so that OnRunFinish turns success into BIND_ALI_SUCC.
                    AuthResult authResult = new AuthResult((Map) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    tv_bindAli.setEnabled(true);
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        String auth_code = authResult.getAuthCode();
                        Data2Server.bindAliInfo(getCommonViewOpt(), getHandler(), CashActivity.this,
                                auth_code, nReq_BindAli, CashActivity.this);
                    } else {
                        ToastUtil.showShortToast(CashActivity.this, "授权失败");
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // An ERROR from any request only re-enables the bind button. A failed withdrawal
            // therefore keeps the entered amount and the shown balance.
            case RetStatus.ERROR:
                tv_bindAli.setEnabled(true);
                break;
            case RetStatus.SUCC: {// 获取绑定的支付宝信息
                String con = msg.getData().getString("ret");
                con = DataConvert.getJsonStr(con, "con");

                // A missing, empty or unparsable userAlipay entry counts as not bound.
                String userAlipay = DataConvert.getJsonStr(con, "userAlipay");
                if (userAlipay != null && !userAlipay.isEmpty()) {
                    aliBindInfo = DataConvert.handlerJson(userAlipay, AliBindInfo.class);
                    if (aliBindInfo != null) {
                        isBindAli = true;
                    } else {
                        isBindAli = false;
                    }
                } else {
                    isBindAli = false;
                }
                setAliUserInfo();
                break;
            }
            case RetStatus.CASH2ALI_SUCC: {
                et_money.setText("");
                ToastUtil.showLongToast(this, "提现到支付宝成功");
                // The balance is updated locally instead of re-queried. For example, "100.00"
                // minus "25.5" gives "74.50", since BigDecimal keeps the larger scale.
                available_balance = new BigDecimal(available_balance).subtract(new BigDecimal(money)).toString();
                tv_curBalance.setText("您当前账户可提现金额为" + available_balance + "元");
                break;
            }
            case RetStatus.BIND_ALI_SUCC: { // 绑定支付宝成功
                ToastUtil.showShortToast(this, "绑定支付宝成功");

                // Parsed the same way as the bind-info reply, so the new account shows without
                // another query.
                String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                String userAlipay = DataConvert.getJsonStr(con, "userAlipay");
                if (userAlipay != null && !userAlipay.isEmpty()) {
                    aliBindInfo = DataConvert.handlerJson(userAlipay, AliBindInfo.class);
                    if (aliBindInfo != null) {
                        isBindAli = true;
                    } else {
                        isBindAli = false;
                    }
                } else {
                    isBindAli = false;
                }
                setAliUserInfo();
                break;
            }
            case RetStatus.GET_ALI_CONFIG_SUCC: { // 获取阿里配置信息
                // The four settings arrive DES-encrypted under param1 to param4 and are decrypted
                // with Common4Server.secretKey before being stored.
                String con = msg.getData().getString("ret");
                con = DataConvert.getJsonStr(con, "con");
                String appId = DataConvert.getJsonStr(con, "param1");
                String public_key = DataConvert.getJsonStr(con, "param2");
                String private_key = DataConvert.getJsonStr(con, "param3");
                String pid = DataConvert.getJsonStr(con, "param4");

                appId = DESUtil.decrypt(appId, Common4Server.secretKey);
                public_key = DESUtil.decrypt(public_key, Common4Server.secretKey);
                private_key = DESUtil.decrypt(private_key, Common4Server.secretKey);
                pid = DESUtil.decrypt(pid, Common4Server.secretKey);

                aliConfig.setApp_id(appId);
                aliConfig.setPublic_key(public_key);
                aliConfig.setPrivate_key(private_key);
                aliConfig.setPid(pid);
                // Authorization starts only here, after the settings are in place, and this
                // continues the chain begun by the bind tap.
                authV2(tv_bindAli);
                break;
            }
        }
    }

    private void getAliConfig() {
        DataFromServer.getAliConfig(getCommonViewOpt(), getHandler(), this, nReq_GetAliConfig, this);
    }

    private void getDataFromServer() {
        DataFromServer.getBindInfo(getCommonViewOpt(), getHandler(), this, nReqGetBindInfo, this);
    }

    private void setAliUserInfo() {
        if (!isBindAli) {
            layout_aliNoBind.setVisibility(View.VISIBLE);
            layout_aliUserInfo.setVisibility(View.GONE);
        } else {
            layout_aliNoBind.setVisibility(View.GONE);
            layout_aliUserInfo.setVisibility(View.VISIBLE);
            // The avatar is loaded with Glide and the nickname is set only in the bound branch, so
            // aliBindInfo must have parsed successfully.
            Glide.with(this).load(aliBindInfo.getAvaatar()).into(img_aliUser);
            tv_aliUserName.setText(aliBindInfo.getNickName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        setTitle(R.string.title_activity_cash);
        // The caller must supply "available_balance", because it is shown as text and later parsed
        // by BigDecimal.
        available_balance = getIntent().getStringExtra("available_balance");
        ButterKnife.bind(this);
        tv_curBalance.setText("您当前账户可提现金额为" + available_balance + "元");
        // Bind info is requested at start so the correct account section appears.
        getDataFromServer();

        //监听文本框的输入
        et_money.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each setText below re-enters onTextChanged with the corrected text, which then
                // passes these checks unchanged.
                if (s.toString().contains(".")) {//若包含小数点
                    // Length minus 1 minus the point's index gives the digits after the point. For
                    // "12.345" that is 6-1-2 = 3, so the text is cut at index 5 to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {//当.后面才两位时，再次输入，则删去输入的字符
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
                //当第一位的数字为.时，自动在.前面补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_money.setText(s);
                    et_money.setSelection(2);
                }

                //当第一个字符为0且第二个字符不是小数点时，只保留0
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_money.setText(s.subSequence(0, 1));
                        et_money.setSelection(1);
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_ok, R.id.tv_bindAli, R.id.layout_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Checks run in order: empty, Common.checkMoney, not above the balance, at least
                // 10. With a balance of "50", an input of "8" fails only the minimum and "60"
                // fails the balance check.
                money = et_money.getText().toString();
                if (money.isEmpty()) {
                    ToastUtil.showLongToast(view.getContext(), "请输入提现金额！");
                } else {
                    if (!Common.checkMoney(money)) {
                        ToastUtil.showLongToast(view.getContext(), "输入的金额不合法，请重新输入");
                    } else {
                        // compareTo returns -1, 0 or 1, so an amount equal to the balance or
                        // exactly 10 passes.
                        if (new BigDecimal(money).compareTo(new BigDecimal(available_balance)) == 1) {
                            ToastUtil.showLongToast(view.getContext(), "提现金额不能大于当前余额");
                        } else if (new BigDecimal(money).compareTo(new BigDecimal(10)) == -1) {
                            ToastUtil.showShortToast(view.getContext(), "提现金额10元起");
                        } else {
                            // Sent with nReq_cash2Ali, so a successful reply becomes
                            // CASH2ALI_SUCC.
                            Data2Server.cash2Ali(getCommonViewOpt(), getHandler(), this,
                                    money, nReq_cash2Ali, this);
                        }
                    }
                }
                break;
            case R.id.layout_tip:
                Common.startActivity(view.getContext(), AgreementUserActivity.class);
                break;
            case R.id.tv_bindAli:
                // Binding needs the Alipay app installed. Disabling the button blocks a second
                // settings request while one is in flight.
                if (!Common.isAliPayAvaliable(view.getContext())) {
                    ToastUtil.showShortToast(view.getContext(), "请安装支付宝");
                } else {
                    tv_bindAli.setEnabled(false);
                    getAliConfig();
                }
                break;
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReq_cash2Ali) {
                Common.sendMessage(getHandler(), strRet, RetStatus.CASH2ALI_SUCC);
            } else if (nReqCode == nReq_BindAli) {
                Common.sendMessage(getHandler(), strRet, RetStatus.BIND_ALI_SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReqGetBindInfo) {
                Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
            } else if (nReqCode == nReq_GetAliConfig) {
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_ALI_CONFIG_SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    /**
     * 支付宝账户授权，结果通过mHandler返回
     */
    public void authV2(View v) {
        // Runs only when the pid and app id are present and at least one key is non-empty. rsa2 is
        // true when the private key is non-empty. The parameter map is signed with the private
        // key, and the signature is appended to the encoded parameters after "&".
        if (!TextUtils.isEmpty(aliConfig.getPid()) && !TextUtils.isEmpty(aliConfig.getApp_id())
                && (!TextUtils.isEmpty(aliConfig.getPrivate_key()) || !TextUtils.isEmpty(aliConfig.getPublic_key()))) {
            boolean rsa2 = (aliConfig.getPrivate_key().length() > 0);
            Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(aliConfig.getPid(),
                    aliConfig.getApp_id(), Common.getTimeStamp(), rsa2);
            String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

            String privateKey = aliConfig.getPrivate_key();
            String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
            final String authInfo = info + "&" + sign;
            // The SDK call runs on a new thread, and its result map is posted to mHandler under
            // SDK_AUTH_FLAG to be handled there.
            Runnable authRunnable = new Runnable() {
                @Override
                public void run() {
                    AuthTask authTask = new AuthTask(CashActivity.this);
                    Map<String, String> result = authTask.authV2(authInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_AUTH_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread authThread = new Thread(authRunnable);
            authThread.start();
        } else {
            // With incomplete settings, a warning dialog is shown and the bind button is
            // re-enabled so the user can try again.
            new AlertDialog.Builder(this).setTitle("警告")
                    .setMessage("需要配置PARTNER |APP_ID| RSA_PRIVATE| TARGET_ID")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            tv_bindAli.setEnabled(true);
        }
    }
}
