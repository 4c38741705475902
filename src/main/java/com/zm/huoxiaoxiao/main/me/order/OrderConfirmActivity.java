/*
 * Shows the checkout screen for order lines passed in as JSON, lets the user pick a delivery
 * address, and submits the order. onCreate binds the views. init decodes the "shopCartList" extra
 * and reads "from", which chooses the address screen, the commit call and several follow-up steps;
 * unless from is "package", the address list is fetched. The server callbacks do not touch views;
 * they post each reply to the handler, and dispatchHandler updates the screen. After a committed
 * order it stores the returned cookie, lowers the cart count for cart orders, and opens the pay
 * screen with the returned ids before finishing.
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.AddressInfo;
import com.zm.huoxiaoxiao.bean.AddressListInfo;
import com.zm.huoxiaoxiao.bean.ShopCartProductInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.main.home.MyScrollView;
import com.zm.huoxiaoxiao.main.me.address.AddressActivity;
import com.zm.huoxiaoxiao.main.me.address.MemberAddressActivity;
import com.zm.huoxiaoxiao.main.me.order.pay.OrderPayActivity;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.NoScrollListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderConfirmActivity extends BaseNormalActionBarActivity implements Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_default)
    TextView tv_default;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_totalPrice)
    TextView tv_totalPrice;
    @BindView(R.id.lv_comonditys)
    NoScrollListView lv_comonditys;
    @BindView(R.id.layout_showAddress)
    View layout_showAddress;
    @BindView(R.id.layout_address)
    View layout_address;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_noAddress)
    TextView tv_noAddress;
    private OrderProductAdapter adapter;
    private AddressInfo addressInfo;
    private int payWay=0;
    @BindView(R.id.sc)
    MyScrollView sc;
    private boolean isShowPayway;

    private List<ShopCartProductInfo> mList = new ArrayList<>();
    private String addressId="";
    private Map<String,String> remarkList = new HashMap<>();
    /**
     * Message code posted when the address list reply succeeds. It is a constant used as a case
     * label next to the RetStatus codes, so it must differ from every RetStatus code handled in
     * dispatchHandler.
     */
    private final int nReqOrderAddress = 1;
    /**
     * Request code passed to every commit call; OnRunFinish forwards a successful reply only when
     * it carries this code.
     */
    private final int nReqCommitOrder = 2;
    private String totalPrice = "";
    /**
     * Both strings are rebuilt by getRemark immediately before each commit.
     */
    private String str_guigeIds="";
    private String str_remarks="";
    /**
     * init requires the "from" extra. Every later branch calls equals on it, and the shown
     * branches expect "shopcart", "pro_detail" or "package".
     */
    private String from = "", uid = "";
    /**
     * Filled from the commit reply and handed on to the pay screen.
     */
    private String showOrderId="",last_orderNo="",last_price="";
    /**
     * Quantity chosen in the cart. It is read only when from is "shopcart"; otherwise it stays 0,
     * so resetShopCartNum would subtract nothing.
     */
    private int selNum = 0;
    private AlertDialog tipDialog;

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // Empty reply: confirm becomes usable again. For package orders the stored package
            // price is reset and the main screen opens on tab index 3.
            case RetStatus.NO_RET:
                tv_confirm.setEnabled(true);
                if(from.equals("package")) {
                    PreferenceHelper.setProPackagePrice("0.00",this);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("fragment_index", 3);
                    startActivity(intent);
                }
                break;
            // Failed reply: handled exactly like an empty one.
            case RetStatus.ERROR:
                tv_confirm.setEnabled(true);
                if(from.equals("package")) {
                    PreferenceHelper.setProPackagePrice("0.00",this);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("fragment_index", 3);
                    startActivity(intent);
                }
                break;
            // Address list reply: the entry whose isFirst is "1" becomes the chosen address.
            case nReqOrderAddress:
                String strData = msg.getData().getString("ret");
                AddressListInfo addressListInfo = DataConvert.handlerJson(strData, AddressListInfo.class);
                // No saved addresses, so the "no address" prompt stays and addressId keeps its
                // previous value.
                if (addressListInfo.getListInfo().size()==0) { //当前用户没有地址
                    layout_showAddress.setVisibility(View.GONE);
                    tv_noAddress.setVisibility(View.VISIBLE);
                    if(from.equals("package")) {
                    }
                }else {
                    layout_showAddress.setVisibility(View.GONE);
                    tv_noAddress.setVisibility(View.VISIBLE);
                    // The loop does not break, so if several entries have isFirst "1" the last one
                    // wins; if none do, nothing is chosen.
                    for(AddressInfo ai : addressListInfo.getListInfo()) {
                        if (ai.getIsFirst().equals("1")) {
                            addressInfo = ai;
                            addressId = addressInfo.getId();
                            setAddressData();
                        }
                    }
                }
                break;
            case RetStatus.COMMIT_ORDER_SUCC:
                strData = msg.getData().getString("ret");
                // "con" holds a nested JSON string; the order id, buy order number and total price
                // are read from it.
                String con = DataConvert.getJsonStr(strData, "con");
                showOrderId = DataConvert.getJsonStr(con,"orderId");
                last_orderNo = DataConvert.getJsonStr(con,"buyOrderId");
                last_price = DataConvert.getJsonStr(con,"allPrice");

                // Any session cookie in the reply is saved before leaving this screen.
                reSetCookie(strData);
                if(from.equals("shopcart")) {
                    resetShopCartNum();
                }
                // The pay screen receives the ids and the source; finish removes this screen, so
                // going back does not return to a committed order.
                Intent intent = new Intent(OrderConfirmActivity.this,OrderPayActivity.class);
                intent.putExtra("show_orderId",showOrderId);
                intent.putExtra("last_orderNo",last_orderNo);
                intent.putExtra("last_price",last_price);
                intent.putExtra("from",from);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Takes the ordered quantity (selNum) off the stored cart count once a cart order has been
     * committed; the lines left unselected stay counted.
     */
    private void resetShopCartNum() {
        // Example: a stored count of 5 with selNum 3 becomes 2.
        PreferenceHelper.setShopCartNum(PreferenceHelper.getShopCartNum(this, 0) - selNum, this);
    }

    //保存返回的cookie
    private void reSetCookie(String strData) {
        // The cookie sits inside the nested "con" string; an absent or empty cookie leaves the
        // stored session unchanged.
        String con = DataConvert.getJsonStr(strData,"con");
        String cookie = DataConvert.getJsonStr(con,"cookie");
        if (cookie !=null && !cookie.isEmpty()) {
            PreferenceHelper.setSession(cookie,this);
            Log.d("cookie",cookie);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        setTitle(R.string.title_activity_order_confirm);
        ButterKnife.bind(this);
        init();
        // Package orders skip the fetch, so no address is preselected; the user must pick one
        // through the address screen.
        if(!from.equals("package")) {
            DataFromServer.getAddressList(getCommonViewOpt(),getHandler(),this,this);
        }
    }

    private void init() {
        sc.smoothScrollTo(0,0);
        String extraData = getIntent().getStringExtra("shopCartList");
        from = getIntent().getStringExtra("from");

        if(from.equals("shopcart")) {
            selNum = getIntent().getIntExtra("selNum",0);
        }

        mList.clear();
        // The adapter gets this same list object, so remarks typed in the rows land in the items
        // that getRemark reads.
        mList = convertJson2List(extraData);
        adapter = new OrderProductAdapter(OrderConfirmActivity.this,mList);
        lv_comonditys.setAdapter(adapter);
        if(from.equals("package")) {
            tv_noAddress.setText("请选择收货地址");
            tv_noAddress.setVisibility(View.VISIBLE);
            layout_showAddress.setVisibility(View.GONE);
        }
        // The prompt stays visible until setAddressData shows a chosen address.
        tv_noAddress.setVisibility(View.VISIBLE);
        // The total covers every decoded line and is shown with a ¥ prefix.
        totalPrice = Common.calculateTotalPrice(mList);
        tv_totalPrice.setText("¥"+totalPrice);
        tv_confirm.setEnabled(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both address screens are started with request code 0; a returned address replaces the
        // current choice and its id.
        if(resultCode == Activity.RESULT_OK && requestCode == 0) {
            if(data != null) {
                addressInfo = data.getParcelableExtra("addressInfo");
                addressId = addressInfo.getId();
                setAddressData();
            }
        }
    }

    private void setAddressData() {
        layout_showAddress.setVisibility(View.VISIBLE);
        tv_noAddress.setVisibility(View.GONE);
        tv_name.setText(addressInfo.getName());
        tv_phone.setText(addressInfo.getPhone());
        tv_address.setText(addressInfo.getAddr()+","+addressInfo.getAddrDetails());
        // The default badge shows only for isFirst "1".
        if(addressInfo.getIsFirst().equals("1")) {
            tv_default.setVisibility(View.VISIBLE);
        }else {
            tv_default.setVisibility(View.GONE);
        }
        // Tag codes 1 to 4 map to the labels home, company, school and other; any other value is
        // shown as it is.
        if (addressInfo.getTags().equals("1")){
            tv_tag.setText("家");
        }else if (addressInfo.getTags().equals("2")){
            tv_tag.setText("公司");
        }else if (addressInfo.getTags().equals("3")){
            tv_tag.setText("学校");
        }else if(addressInfo.getTags().equals("4")){
            tv_tag.setText("其他");
        }else {
            tv_tag.setText(addressInfo.getTags());
        }
    }

    @OnClick({R.id.layout_address, R.id.tv_confirm })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.layout_address:
                // Cart and product-detail orders open AddressActivity; every other source opens
                // MemberAddressActivity. Both return through onActivityResult.
                if(from.equals("shopcart")||from.equals("pro_detail")) {
                    Intent intent = new Intent(v.getContext(), AddressActivity.class);
                    intent.putExtra("source", "order");
                    startActivityForResult(intent,0);
                }else {
                    Intent intent = new Intent(v.getContext(), MemberAddressActivity.class);
                    intent.putExtra("source", "order");
                    startActivityForResult(intent,0);
                }
                break;
            case R.id.tv_confirm:
                // Disabled to stop double submits. NO_RET and ERROR enable it again, and on
                // success the screen finishes.
                tv_confirm.setEnabled(false);
                // Must run first, because the commit calls read the strings it builds.
                getRemark();
                if(from.equals("package")) {
                    Data2Server.commitPackageOrder(getCommonViewOpt(),getHandler(),v.getContext(),addressId,str_guigeIds,str_remarks,nReqCommitOrder,this);
                }else if (from.equals("shopcart")){
                    Data2Server.commitShopcart(getCommonViewOpt(),getHandler(),v.getContext(),addressId,str_guigeIds,str_remarks,nReqCommitOrder,this);
                }else if (from.equals("pro_detail")) {
                    // A direct purchase sends only the first line's goods id, price id and
                    // quantity; the joined price-id string is not used.
                    ShopCartProductInfo shopCartProductInfo = mList.get(0);
                    Data2Server.buyNow(getCommonViewOpt(),getHandler(),v.getContext(),shopCartProductInfo.getGoodsId(),shopCartProductInfo.getGoodsPriceId(),shopCartProductInfo.getNum(),addressId,str_remarks,nReqCommitOrder,this);
                }
                break;
        }
    }

    /**
     * Each value is followed by "<data>", including the last. Example: price ids 11 and 12 give
     * "11<data>12<data>". Remarks come from the adapter's edits.
     */
    private void getRemark() {
        str_guigeIds = "";
        str_remarks = "";
        for(int i=0;i<mList.size();i++) {
            str_guigeIds = str_guigeIds + mList.get(i).getGoodsPriceId() +"<data>";
            str_remarks = str_remarks + mList.get(i).getRemark() +"<data>";
        }
    }

    private String convert2Json(String[] arr) {
        Gson gson = new Gson();
        String listjson = gson.toJson(arr);
        return listjson;
    }


    private String convertRemarkInfo2Json(Map<String,String> remarks) {
        Gson gson = new Gson();
        String listjson = gson.toJson(remarks);
        return listjson;
    }

    private List<ShopCartProductInfo> convertJson2List(String listjson) {
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so Gson builds ShopCartProductInfo objects rather
        // than generic maps.
        Type typeOfT = new TypeToken<List<ShopCartProductInfo>>(){}.getType();
        List<ShopCartProductInfo> list = gson.fromJson(listjson, typeOfT);
        return list;
    }
    /**
     * An empty reply posts NO_RET; a successful commit posts COMMIT_ORDER_SUCC with a delay; a
     * failed reply posts ERROR. A successful reply with any other request code posts nothing.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (strRet.equals("")) {
            Common.sendMessage(getHandler(), strRet, RetStatus.NO_RET);
            return;
        }
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReqCommitOrder) {
                Common.sendMessageDelay(getHandler(), strRet, RetStatus.COMMIT_ORDER_SUCC);
            }
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
            return;
        }
    }
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Same order of checks as OnRunFinish; a successful reply is posted as nReqOrderAddress.
        if (strRet.equals("")) {
            Common.sendMessage(getHandler(), strRet, RetStatus.NO_RET);
            return;
        }
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, nReqOrderAddress);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
            return;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, saying the member has no delivery address; both
     * buttons share tipListener.
     */
    private void tipNoMemberAddr() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_publish, null);
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        builder.setView(layout);
        builder.setCancelable(false);
        TextView textView_msg = layout.findViewById(R.id.textView_tip);
        textView_msg.setText("该会员还没有收货地址，通知他去添加吧");

        TextView textView_cancel = layout.findViewById(R.id.textView_cancel);
        TextView textView_ok = layout.findViewById(R.id.textView_ok);
        TextView textView_title = layout.findViewById(R.id.textView_title);
        textView_title.setVisibility(View.VISIBLE);
        textView_title.setText("提示");
        textView_cancel.setText("取消");
        textView_ok.setText("确定");
        textView_cancel.setOnClickListener(tipListener);
        textView_ok.setOnClickListener(tipListener);
        tipDialog = builder.create();
        tipDialog.show();
    }

    /**
     * Either button opens the main screen on tab 3 and dismisses tipDialog, which tipNoMemberAddr
     * must have set first.
     */
    View.OnClickListener tipListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), MainActivity.class);
            intent.putExtra("fragment_index", 3);
            view.getContext().startActivity(intent);
            tipDialog.dismiss();
        }
    };
}
