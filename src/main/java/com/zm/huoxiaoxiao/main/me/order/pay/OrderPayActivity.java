/*
 * Pays an order passed in by intent extras from the account balance, through Alipay or through
 * WeChat Pay. Tapping a method row only records payWay. The submit button starts a server request,
 * and the callbacks OnRunFinish and OnDataFromServerFinish turn each reply into a RetStatus
 * message that dispatchHandler handles. WeChat needs two round trips before the signed request
 * goes to the WeChat SDK: first the decrypted app credentials are stored in wechatPayInfo, then
 * the prepay order is created. Alipay's blocking SDK call runs on its own thread and reports back
 * through mHandler.
 */
package com.zm.huoxiaoxiao.main.me.order.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.WechatPayInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.event.OrderOptSuccEvent;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.main.me.order.AliPay.PayResult;
import com.zm.huoxiaoxiao.main.me.order.OrderOptEnum;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DESUtil;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends BaseNormalActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener{

    /**
     * Set from the decrypted server reply in the GET_WX_PAY_BASEINFO_SUCC branch. Because they are
     * static, the values outlive this activity instance.
     */
    public static String WX_PAY_APPID = "";
    public static String WX_MERCHANT_ID = "";
    public static String WX_APP_SECRET = "";
    public static String WX_API_KEY = "";
    /**
     * Selected method: 0 is balance, 1 is Alipay and 2 is WeChat. It starts at 0, so pressing
     * submit before tapping any row pays from the balance.
     */
    private int payWay = 0;

    /**
     * Read from the launching intent. last_orderNo goes to every server order call, last_price to
     * the price label and the Alipay and WeChat order calls, and show_orderId only to the order
     * number label.
     */
    private String last_orderNo = "";
    private String last_price = "";
    private String show_orderId = "";

    /**
     * Request codes handed to the server helpers and echoed back in the callbacks. OnRunFinish
     * compares them to tell the three order replies apart, so they must stay distinct.
     */
    private int nReqWxPayBaseInfo = 1;
    private int nReqCreateWxPay = 2;
    private int nReqCreateAliPay = 3;

    private int nReqCreateBalancePay = 4;

    /**
     * Filled across two replies. Base info sets the app id, merchant id, API key, order number and
     * package; the order reply then adds the nonce, timestamp, prepay id and signature.
     */
    private WechatPayInfo wechatPayInfo = new WechatPayInfo();

    /**
     * Launch source taken from the "from" extra. The value "package" switches the balance
     * endpoint, resets the stored package price on create, and makes NO_RET replies open
     * MainActivity.
     */
    private String from = "";

    @BindView(R.id.layout_pay_wechat)
    View layout_pay_wechat;
    @BindView(R.id.layout_pay_ali)
    View layout_pay_ali;

    @BindView(R.id.layout_pay_balance)
    View layout_pay_balance;

    @BindView(R.id.tv_orderNo)
    TextView tv_orderNo;
    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.btn_submit)
    View btn_submit;

    @BindView(R.id.img_showPayway)
    ImageView img_showPayWay;
    @BindView(R.id.layout_showPayway)
    View layout_showPayWay;
    @BindView(R.id.layout_payWay)
    View layout_payWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitle(R.string.title_pay_way);
        last_orderNo = getIntent().getStringExtra("last_orderNo");
        last_price = getIntent().getStringExtra("last_price");
        show_orderId = getIntent().getStringExtra("show_orderId");
        from = getIntent().getStringExtra("from");

        // A "package" launch sets the stored package price to "0.00" as soon as the screen opens,
        // before any payment is attempted.
        if(from.equals("package")){
            PreferenceHelper.setProPackagePrice("0.00", OrderPayActivity.this);
        }

        // Binding must come before init(), which writes to the bound text views. Registering here
        // pairs with the unregister in onDestroy, so onEventMainThread receives events only while
        // this activity exists.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init(){
        tv_orderNo.setText(show_orderId);
        // The price is shown as received with a yen sign in front, e.g. "12.50" becomes "¥12.50";
        // no formatting is applied.
        tv_price.setText("¥" + last_price);
    }

    @OnClick({R.id.btn_submit, R.id.layout_pay_ali, R.id.layout_pay_wechat, R.id.layout_pay_balance})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Each branch only sends a request. The payment itself continues in
                // dispatchHandler once the server replies.
                if(payWay == 0){
                    //余额支付
                    createBalancePay();
                }
                else if(payWay == 1){
                    //支付宝支付
                    createAliPay();
                }
                else if(payWay == 2){
                    //微信支付
                    getWxPayBaseInfo();
                }
                break;

            case R.id.layout_pay_wechat:
                updatePaywayBtnStatus(2);
                break;

            case R.id.layout_pay_balance:
                updatePaywayBtnStatus(0);
                break;

            case R.id.layout_pay_ali:
                updatePaywayBtnStatus(1);
                break;
        }
    }

    /**
     * Records the choice and sets the image tagged "img" in each of the three rows so that only
     * the chosen row shows the selected icon. For Alipay and WeChat it shows a toast when the app
     * is missing but still keeps the selection, so submit will still try that method.
     */
    private void updatePaywayBtnStatus(int way){
        payWay = way;

        if(way == 0){
            ((ImageView)layout_pay_wechat.findViewWithTag("img")).setImageResource(R.mipmap.select_nor);
            ((ImageView)layout_pay_ali.findViewWithTag("img")).setImageResource(R.mipmap.select_nor);
            ((ImageView)layout_pay_balance.findViewWithTag("img")).setImageResource(R.mipmap.select_sel);
        }
        else if(way == 1){
            ((ImageView)layout_pay_wechat.findViewWithTag("img")).setImageResource(R.mipmap.select_nor);
            ((ImageView)layout_pay_ali.findViewWithTag("img")).setImageResource(R.mipmap.select_sel);
            ((ImageView)layout_pay_balance.findViewWithTag("img")).setImageResource(R.mipmap.select_nor);

            if(!Common.isAliPayAvaliable(OrderPayActivity.this)){
                ToastUtil.showLongToast(OrderPayActivity.this, "请先安装支付宝");
            }
        }
        else if(way == 2){
            ((ImageView)layout_pay_wechat.findViewWithTag("img")).setImageResource(R.mipmap.select_sel);
            ((ImageView)layout_pay_ali.findViewWithTag("img")).setImageResource(R.mipmap.select_nor);
            ((ImageView)layout_pay_balance.findViewWithTag("img")).setImageResource(R.mipmap.select_nor);

            if(!Common.isWechatAvaliable(OrderPayActivity.this)){
                ToastUtil.showLongToast(OrderPayActivity.this, "请先安装微信");
            }
        }
    }

    private void getWxPayBaseInfo(){
        // First WeChat step. The reply arrives through OnDataFromServerFinish, and only a
        // successful reply leads on to createWxPay.
        DataFromServer.getWechatPayBaseInfo(getHandler(), OrderPayActivity.this, nReqWxPayBaseInfo, this);
    }

    private void createWxPay(){
        // Second WeChat step, called from the base-info branch once wechatPayInfo holds the
        // credentials. Its reply arrives through OnRunFinish tagged with nReqCreateWxPay.
        Data2Server.createWxPayOrder(getCommonViewOpt(), getHandler(), OrderPayActivity.this, "1", last_price, Common.getHostIP(), last_orderNo, nReqCreateWxPay, this);
    }

    private void createAliPay(){
        Data2Server.createAliPayOrder(getCommonViewOpt(), getHandler(), OrderPayActivity.this, "1", last_price, Common.getHostIP(), last_orderNo, nReqCreateAliPay, this);
    }

    private void createBalancePay(){
        // Package purchases use a separate balance endpoint. Both endpoints report under
        // nReqCreateBalancePay, so dispatchHandler treats their replies the same way.
        if(from.equals("package")){
            Data2Server.createBalancePayOrder_package(getCommonViewOpt(), getHandler(), OrderPayActivity.this, last_orderNo, nReqCreateBalancePay, this);
        }
        else{
            Data2Server.createBalancePayOrder(getCommonViewOpt(), getHandler(), OrderPayActivity.this, last_orderNo, nReqCreateBalancePay, this);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // Empty server reply. Only a "package" launch navigates away, opening MainActivity
            // with fragment_index 3; any other launch stays on this screen.
            case RetStatus.NO_RET:
                ToastUtil.showLongToast(OrderPayActivity.this, "服务器开小差了");

                //返回主页
                if(from.equals("package")){
                    Intent intent = new Intent(OrderPayActivity.this, MainActivity.class);
                    intent.putExtra("fragment_index", 3);
                    startActivity(intent);
                }

                break;

            case RetStatus.ERROR:
                // The server's error text is read from the msg field of the reply JSON and shown
                // unchanged.
                String ret = msg.getData().getString("ret");
                String error_msg = DataConvert.getJsonStr(ret, "msg");
                ToastUtil.showLongToast(OrderPayActivity.this, error_msg);
                break;

            //请求微信支付基础信息返回
            case RetStatus.GET_WX_PAY_BASEINFO_SUCC:
                String wxPayBaseInfo = msg.getData().getString("ret");
                // The credentials sit under con as param1 to param4, and each is decrypted with
                // Common4Server.secretKey. param2 only fills WX_APP_SECRET and is not copied into
                // wechatPayInfo.
                wxPayBaseInfo = DataConvert.getJsonStr(wxPayBaseInfo, "con");
                String appId = DataConvert.getJsonStr(wxPayBaseInfo, "param1");
                WX_PAY_APPID = DESUtil.decrypt(appId, Common4Server.secretKey);
                String app_secret = DataConvert.getJsonStr(wxPayBaseInfo, "param2");
                WX_APP_SECRET = DESUtil.decrypt(app_secret, Common4Server.secretKey);
                String merchant_id = DataConvert.getJsonStr(wxPayBaseInfo, "param3");
                WX_MERCHANT_ID = DESUtil.decrypt(merchant_id, Common4Server.secretKey);
                String apiKey = DataConvert.getJsonStr(wxPayBaseInfo, "param4");
                WX_API_KEY = DESUtil.decrypt(apiKey, Common4Server.secretKey);

                wechatPayInfo.setAppid(WX_PAY_APPID);
                wechatPayInfo.setMch_id(WX_MERCHANT_ID);
                wechatPayInfo.setApiKey(WX_API_KEY);

                wechatPayInfo.setPayOrderNo(last_orderNo);
                // The package value is the fixed "Sign=WXPay" string used for WeChat app payments.
                wechatPayInfo.setM_package("Sign=WXPay");

                // The order is created only after the credentials are stored, so a failed
                // base-info request never reaches the prepay step.
                createWxPay();

                break;

            case RetStatus.CREATE_WX_ORDER_SUCC:
                String wxOrderResult = msg.getData().getString("ret");
                wxOrderResult = DataConvert.getJsonStr(wxOrderResult, "con");

                String prepay_id = DataConvert.getJsonStr(wxOrderResult, "prepay_id");

                // The 32-character nonce, the current timestamp and the prepay id are set on
                // wechatPayInfo before createSign is called on that same object.
                String nonce_str = PayCommonUtil.getRandomString(32);//随机字符串

                wechatPayInfo.setNonce_str(nonce_str);

                wechatPayInfo.setTime_stamp(Common.getTimeStamp());
                wechatPayInfo.setPrepay_id(prepay_id);

                String sign = PayCommonUtil.createSign(wechatPayInfo);
                wechatPayInfo.setPay_sign(sign);

                // This screen shows a WeChat result only when an OrderOptSuccEvent of type
                // ORDER_OPT_PRE_PAY is posted; see onEventMainThread.
                doWechatPay(wechatPayInfo);

                break;

                // 创建支付宝订单
            case RetStatus.CREATE_ALI_ORDER_SUCC:
                String orderResult = msg.getData().getString("ret");
                orderResult = DataConvert.getJsonStr(orderResult, "con");

                // The server builds the order string, and it is passed to the Alipay SDK
                // unchanged.
                String orderString = DataConvert.getJsonStr(orderResult, "orderString");

                doAliPay(orderString);

                break;

            // 余额支付订单
            case RetStatus.CREATE_BALANCE_ORDER_SUCC:
                String result = msg.getData().getString("ret");
                result = DataConvert.getJsonStr(result, "con");

                String payResult = DataConvert.getJsonStr(result, "msg");
                // Only the exact msg value "success" counts as paid; any other value opens the
                // failure screen. This activity is not finished afterwards, unlike the Alipay
                // path.
                if(payResult.equals("success")){
                    Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
                    intent.putExtra("succ", true);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
                    intent.putExtra("succ", false);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * A TreeMap keeps the keys in ascending order (appid, noncestr, package, partnerid, prepayid,
     * timestamp) before PayCommonUtil signs them in UTF-8 with WX_API_KEY.
     */
    private String createSign() {
        SortedMap<String, String> packageParams = new TreeMap<String, String>();

        packageParams.put("appid", WX_PAY_APPID);

        packageParams.put("noncestr", wechatPayInfo.getNonce_str());

        packageParams.put("package", "Sign=WXPay");
        packageParams.put("partnerid", WX_MERCHANT_ID);

        packageParams.put("prepayid", wechatPayInfo.getPrepay_id());
        packageParams.put("timestamp", wechatPayInfo.getTime_stamp());

        String sign = PayCommonUtil.createSign("UTF-8", packageParams, WX_API_KEY);
        return sign;
    }

    //启动微信支付
    private void doWechatPay(WechatPayInfo wechatPayInfo){
        // A null info does nothing. The WeChat API object is created and registered with the app
        // id on every call before the request is sent, and WX_PAY_APPID is set to that same id.
        if(wechatPayInfo != null){
            WX_PAY_APPID = wechatPayInfo.getAppid();

            IWXAPI mWxApi = WXAPIFactory.createWXAPI(OrderPayActivity.this, wechatPayInfo.getAppid(), true);

            mWxApi.registerApp(wechatPayInfo.getAppid());

            if(mWxApi != null){
                PayReq req = new PayReq();
                // Fields map one-to-one from wechatPayInfo: the merchant id becomes partnerId, and
                // sign is the value computed in the CREATE_WX_ORDER_SUCC branch.
                req.appId = wechatPayInfo.getAppid();
                req.partnerId = wechatPayInfo.getMch_id();
                req.prepayId  = wechatPayInfo.getPrepay_id();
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
        // Other order events are ignored. A pre-pay success opens the result screen but does not
        // finish this activity.
        if(orderOptSuccEvent.getOrderOptEnum() == OrderOptEnum.ORDER_OPT_PRE_PAY){
            Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
            intent.putExtra("succ", true);
            startActivity(intent);
        }
    }

    /**
     * Message code shared by the Alipay thread in doAliPay and mHandler, so both sides use this
     * one constant.
     */
    final int SDK_PAY_FLAG = 11;

    /**
     * Created together with the activity on the main thread, so handleMessage runs there and can
     * start activities and show toasts.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //支付宝支付
                case SDK_PAY_FLAG:
                    // msg.obj is the map returned by payV2 in doAliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    Log.d("alipay", payResult.toString());
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // There are three outcomes. 9000 opens the success screen and finishes this
                    // one, 8000 only shows a toast and stays here, and any other status opens the
                    // failure screen and finishes.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步. 请商户自行判断支付支付成功后可以做哪些操作
                        Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
                        intent.putExtra("succ", true);
                        startActivity(intent);
                        finish();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步. 请商户自行判断支付支付成功后可以做哪些操作
                        ToastUtil.showLongToast(OrderPayActivity.this, "支付结果确认中");
                    } else {
                        // 支付失败
                        Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
                        intent.putExtra("succ", false);
                        startActivity(intent);
                        finish();

                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A null order string does nothing. payV2 blocks until the Alipay flow ends, so it runs on a
     * new thread and hands its result map to mHandler instead of touching views.
     */
    private void doAliPay(final String orderString){
        if(orderString != null){
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderPayActivity.this);
                    Map<String, String> result = alipay.payV2(orderString, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // In this activity only getWxPayBaseInfo uses this callback, so nReqCode is not checked.
        // An empty reply becomes NO_RET, a success flag becomes the base-info message, and
        // anything else becomes ERROR.
        if (strRet.equals("")) {
            Common.sendMessage(getHandler(), strRet, RetStatus.NO_RET);
        } else if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.GET_WX_PAY_BASEINFO_SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // An empty reply maps to NO_RET and a failure flag to ERROR, whatever the request. A
        // success is routed by request code, and an unrecognised code sends no message at all.
        if(strRet.equals("")){
            Common.sendMessage(getHandler(), strRet, RetStatus.NO_RET);
        } else if (DataConvert.getSucessFlag(strRet)) {
            if(nReqCode == nReqCreateWxPay){
                Common.sendMessage(getHandler(), strRet, RetStatus.CREATE_WX_ORDER_SUCC);
            }
            else if(nReqCode == nReqCreateAliPay){
                Common.sendMessage(getHandler(), strRet, RetStatus.CREATE_ALI_ORDER_SUCC);
            }
            else if(nReqCode == nReqCreateBalancePay){
                Common.sendMessage(getHandler(), strRet, RetStatus.CREATE_BALANCE_ORDER_SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }
}
