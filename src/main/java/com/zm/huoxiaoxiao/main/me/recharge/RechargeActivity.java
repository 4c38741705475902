/*
 * Lets the user top up the account balance with either WeChat Pay or Alipay. The recharge button
 * checks the typed amount and then takes one of two paths. For WeChat, it first fetches encrypted
 * merchant parameters, then asks the server to create an order, then signs and sends a pay request
 * to the WeChat app. For Alipay, it asks the server for an order string and hands it to the Alipay
 * SDK. Each server callback is turned into a message with Common.sendMessage, and dispatchHandler
 * starts the next step. A success, whether it arrives as an OrderOptSuccEvent or through mHandler,
 * adds total_fee to the shown balance, opens the detail screen and finishes.
 */
package com.zm.huoxiaoxiao.main.me.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.RechargeActionBar;
import com.zm.huoxiaoxiao.bean.WechatPayInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.event.OrderOptSuccEvent;
import com.zm.huoxiaoxiao.main.me.order.AliPay.PayResult;
import com.zm.huoxiaoxiao.main.me.order.OrderOptEnum;
import com.zm.huoxiaoxiao.main.me.order.pay.PayCommonUtil;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DESUtil;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends RechargeActionBar implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    private TextView tv_cur_balance;
    private EditText et_money;

    private View layout_pay_ali;
    private View layout_pay_wechat;
    private Button btn_recharge;

    /**
     * Selected payment method. False means Alipay, which stays selected until the WeChat row is
     * tapped.
     */
    private boolean bPayWithWechart = false;

    /**
     * Taken from the intent extra. It must be a decimal string, because both success paths parse
     * it with BigDecimal.
     */
    private String cur_balance = "";
    /**
     * Captured when recharge is pressed. It is reused by the order requests and by both success
     * handlers to compute the new balance.
     */
    private String total_fee = "";

    /**
     * Filled in two stages: merchant fields after the base-info reply, then prepay id, nonce,
     * timestamp and signature after the order reply.
     */
    private WechatPayInfo wechatPayInfo = new WechatPayInfo();

    /**
     * Request codes are passed to the server calls and echoed back in the callbacks, so a reply
     * can be matched to its request.
     */
    private int nReqGetWxBaseInfo = 1;
    private int nReqwx = 2;
    private int nReqAli = 3;

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.GET_WX_PAY_BASEINFO_SUCC:
                // The reply JSON is stored under "ret", and its "con" object holds the numbered
                // params.
                String strData = msg.getData().getString("ret");
                strData = DataConvert.getJsonStr(strData, "con");

                String wx_appId = DataConvert.getJsonStr(strData, "param1");
                // Each param is DES-decrypted with Common4Server.secretKey before it is stored in
                // wechatPayInfo.
                wx_appId = DESUtil.decrypt(wx_appId, Common4Server.secretKey);
                String wx_secret = DataConvert.getJsonStr(strData, "param2");
                wx_secret = DESUtil.decrypt(wx_secret, Common4Server.secretKey);
                String wx_merchantId = DataConvert.getJsonStr(strData, "param3");
                wx_merchantId = DESUtil.decrypt(wx_merchantId, Common4Server.secretKey);
                String wx_apiKey = DataConvert.getJsonStr(strData, "param4");
                wx_apiKey = DESUtil.decrypt(wx_apiKey, Common4Server.secretKey);

                wechatPayInfo.setAppid(wx_appId);
                wechatPayInfo.setMch_id(wx_merchantId);
                wechatPayInfo.setApiKey(wx_apiKey);

                wechatPayInfo.setM_package("Sign=WXPay");
                // The WeChat order is created only after the merchant fields are set, because the
                // later signing and doWechatPay read them from wechatPayInfo.
                createWxPay();
                break;

            case RetStatus.CREATE_WX_ORDER_SUCC:
                String str = msg.getData().getString("ret");
                str = DataConvert.getJsonStr(str, "con");
                String prepay_id = DataConvert.getJsonStr(str, "prepay_id");

                // Every order gets a fresh 32-character nonce and a new timestamp.
                String nonce_str = PayCommonUtil.getRandomString(32);
                wechatPayInfo.setNonce_str(nonce_str);
                wechatPayInfo.setTime_stamp(Common.getTimeStamp());

                wechatPayInfo.setPrepay_id(prepay_id);

                // Signing must come after prepay id, nonce and timestamp are set, since createSign
                // works from the whole wechatPayInfo.
                String sign = PayCommonUtil.createSign(wechatPayInfo);
                wechatPayInfo.setPay_sign(sign);

                doWechatPay(wechatPayInfo);
                break;

            case RetStatus.CREATE_ALI_ORDER_SUCC:
                str = msg.getData().getString("ret");
                str = DataConvert.getJsonStr(str, "con");
                // orderString is passed unchanged to the Alipay SDK.
                String orderString = DataConvert.getJsonStr(str, "orderString");
                doAliPay(orderString);
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setTitle("账户充值");
        // Registration lets onEventMainThread receive the WeChat result; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        cur_balance = this.getIntent().getStringExtra("available_balance");
        tv_cur_balance = findViewById(R.id.tv_cur_balance);
        tv_cur_balance.setText("您当前账户余额为¥" + cur_balance);

        et_money = findViewById(R.id.et_money);
        layout_pay_ali = findViewById(R.id.layout_pay_ali);
        layout_pay_wechat = findViewById(R.id.layout_pay_wechat);
        et_money = findViewById(R.id.et_money);
        btn_recharge = findViewById(R.id.btn_recharge);

        // Tapping a row only switches the flag and the icons; payment starts from the recharge
        // button.
        layout_pay_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bPayWithWechart = true;
                updatePaywayBtnStatus();
            }
        });

        layout_pay_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bPayWithWechart = false;
                updatePaywayBtnStatus();
            }
        });

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty input, then the format check in Common.checkMoney,
                // then a minimum. compareTo returning -1 means less than, so "0.00" is rejected
                // and "0.01" passes.
                total_fee = et_money.getText().toString().trim();
                if (total_fee.equals("") || total_fee.isEmpty()) {
                    ToastUtil.showLongToast(v.getContext(), "请输入金额");
                } else {
                    if (!Common.checkMoney(total_fee)) {
                        ToastUtil.showLongToast(v.getContext(), "输入的金额不合法，请重新输入");
                    } else {
                        if (new BigDecimal(total_fee).compareTo(new BigDecimal("0.01")) == -1){
                            ToastUtil.showLongToast(v.getContext(), "充值金额至少0.01元");
                        }else {
                            // The WeChat path starts with the base-info fetch, while the Alipay
                            // path goes straight to order creation.
                            if (bPayWithWechart) {
                                getWxPayBaseInfo();
                            } else {
                                createAliPay();
                            }
                        }
                    }
                }
            }
        });


        // Rewrites the amount as it is typed. Each setText re-enters this watcher, but the
        // rewritten text no longer matches the rule that triggered it.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // This counts the digits after the point. For "12.345" it is 6-1-2=3, which is
                    // more than 2, so the text is cut at index 5 to "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_money.setText(s);
                    et_money.setSelection(2);
                }

                // A leading zero may only be followed by a point. For example "05" becomes "0",
                // while "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_money.setText(s.subSequence(0, 1));
                        et_money.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //更新支付方式按钮状态
    private void updatePaywayBtnStatus() {
        // Each row holds an ImageView tagged "img" that marks the selection. A missing app only
        // triggers a toast; the selection is still changed.
        if (bPayWithWechart) {
            ImageView iv = layout_pay_wechat.findViewWithTag("img");
            iv.setImageResource(R.mipmap.select_sel);
            iv = layout_pay_ali.findViewWithTag("img");
            iv.setImageResource(R.mipmap.select_nor);

            if (!Common.isWechatAvaliable(this)) {
                ToastUtil.showLongToast(this, "请先安装微信");
            }
        } else {
            ImageView iv = layout_pay_wechat.findViewWithTag("img");
            iv.setImageResource(R.mipmap.select_nor);
            iv = layout_pay_ali.findViewWithTag("img");
            iv.setImageResource(R.mipmap.select_sel);
            if (!Common.isAliPayAvaliable(this)) {
                ToastUtil.showLongToast(this, "请先安装支付宝");
            }
        }
    }

    private void getWxPayBaseInfo() {
        DataFromServer.getWechatPayBaseInfo(getHandler(), this, nReqGetWxBaseInfo, this);
    }

    private void createWxPay() {
        // The reply comes back to OnRunFinish with nReqwx.
        Data2Server.rechargeByWx(getCommonViewOpt(), getHandler(), this, total_fee, Common.getHostIP(), nReqwx, this);
    }

    private void createAliPay() {
        // The reply comes back to OnRunFinish with nReqAli.
        Data2Server.rechargeByAli(getCommonViewOpt(), getHandler(), this, total_fee, nReqAli, this);
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Any failed order request is forwarded as RetStatus.ERROR. A successful reply is routed
        // by its request code, and an unmatched code sends no message.
        boolean bSucc = DataConvert.getSucessFlag(strRet);
        if (bSucc) {
            if (nReqCode == nReqwx) {
                Common.sendMessage(getHandler(), strRet, RetStatus.CREATE_WX_ORDER_SUCC);
            } else if (nReqCode == nReqAli) {
                Common.sendMessage(getHandler(), strRet, RetStatus.CREATE_ALI_ORDER_SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Only the WeChat base-info request uses this callback. A success with any other code
        // sends no message.
        boolean bSucc = DataConvert.getSucessFlag(strRet);
        if (bSucc) {
            if (nReqCode == nReqGetWxBaseInfo) {
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_WX_PAY_BASEINFO_SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    private void doWechatPay(WechatPayInfo wechatPayInfo) {
        if (wechatPayInfo != null) {
            // Uses the appid decrypted from the base info. The outcome is not returned here; this
            // screen learns of a WeChat success through an OrderOptSuccEvent.
            IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, wechatPayInfo.getAppid(), true);
            mWxApi.registerApp(wechatPayInfo.getAppid());
            if (mWxApi != null) {
                PayReq req = new PayReq();
                req.appId = wechatPayInfo.getAppid();
                req.partnerId = wechatPayInfo.getMch_id();
                req.prepayId = wechatPayInfo.getPrepay_id();
                req.nonceStr = wechatPayInfo.getNonce_str();
                req.timeStamp = wechatPayInfo.getTime_stamp();
                req.packageValue = wechatPayInfo.getM_package();
                req.sign = wechatPayInfo.getPay_sign();

                mWxApi.sendReq(req);
                Log.d("pay", "发起微信支付申请");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderOptSuccEvent orderOptSuccEvent) {
        // Only ORDER_OPT_PRE_PAY events are acted on. The balance is summed as decimals, for
        // example "10.50" plus "2.3" gives "12.80".
        if (orderOptSuccEvent.getOrderOptEnum() == OrderOptEnum.ORDER_OPT_PRE_PAY) {
            ToastUtil.showLongToast(this, "微信支付成功！");
            cur_balance = new BigDecimal(cur_balance).add(new BigDecimal(total_fee)).toString();
            tv_cur_balance.setText("您当前账户余额为¥" + cur_balance);
            et_money.setText("");
            Common.startActivity(this, RechargeDetailActivity.class);
            finish();
        }
    }


    /**
     * Tags the message that the Alipay thread posts to mHandler.
     */
    final int SDK_PAY_FLAG = 11;
    /**
     * Created as a field while the activity is built, so its messages are handled on the main
     * thread, where the views can be touched.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.d("alipay", payResult.toString());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showLongToast(RechargeActivity.this, "支付成功");
                        et_money.setText("");
                        cur_balance = new BigDecimal(cur_balance).add(new BigDecimal(total_fee)).toString();
                        tv_cur_balance.setText("您当前账户余额为¥" + cur_balance);
                        Common.startActivity(RechargeActivity.this, RechargeDetailActivity.class);
                        finish();
                    } else {
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result only shows a toast; the balance and the screen stay
                            // as they are.
                            ToastUtil.showLongToast(RechargeActivity.this, "支付结果确认中");

                        } else {
                            // 其他值视为支付失败
                            ToastUtil.showLongToast(RechargeActivity.this, "支付失败");

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * 支付宝支付业务
     */
    private void doAliPay(final String orderString) {

        // If orderString is null, nothing happens and no message is shown.
        if (orderString != null) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(RechargeActivity.this);
                    // The Alipay result map is posted back to mHandler instead of being handled on
                    // this worker thread.
                    Map<String, String> result = alipay.payV2(orderString, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 在子线程中调用支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }
}
