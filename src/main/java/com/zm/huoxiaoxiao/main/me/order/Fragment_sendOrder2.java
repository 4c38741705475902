/*
 * Shows every order whose status is not 1, loaded through DataFromServer.getgoBackOrderList when
 * the view is built and again on each resume. The reply reaches OnDataFromServerFinish, which
 * posts SUCC or ERROR to the fragment's handler. dispatchHandler then parses the reply, refills
 * orderList, narrows it into filterList with filter(), and either refreshes the list or shows the
 * empty-result layout. filterList is the list handed to the OrderAdapter in initView, so it is
 * only cleared and refilled, never reassigned.
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseFragment;
import com.zm.huoxiaoxiao.bean.OrderInfo;
import com.zm.huoxiaoxiao.bean.OrderListinfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_sendOrder2 extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener, OrderAdapter.onConfirmListener {

    private PullableListView lv_main;
    private ImageView img_noData;
    private View layout_noResult;
    private TextView tv_noResult;
    private String state;
    private List<OrderInfo> orderList = new ArrayList<>();
    private List<OrderInfo> filterList = new ArrayList<>();
    private OrderAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    /**
     * Rebuilds filterList from orderList, keeping each order whose getSta() is not 1; for statuses
     * 1, 2, 3 it keeps the orders with 2 and 3, in that order.
     */
    private void filter() {
        if (filterList.size() > 0)
            filterList.clear();
        for (OrderInfo orderinfo : orderList) {
            if (orderinfo.getSta() != 1)
                filterList.add(orderinfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, on top of the load in initView, so coming back to this screen
        // fetches the list from the server again.
        DataFromServer.getgoBackOrderList(getCommonViewOpt(), getHandler(), getContext(), this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                // The reply is read from the message data under "ret", then its "con" object, then
                // that object's "order" entry; "con" is parsed as an OrderListinfo only when
                // "order" is present and non-empty.
                String strCOn = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                String strList = DataConvert.getJsonStr(strCOn, "order");
                if (strList != null && !strList.isEmpty()) {
                    OrderListinfo orderListinfo = DataConvert.handlerJson(strCOn, OrderListinfo.class);
                    orderList.clear();
                    orderList.addAll(orderListinfo.getListInfo());
                    filter();
                    // Gives the same empty-result screen as a missing order list, for example when
                    // every returned order has status 1.
                    if (filterList.size() == 0) {
                        lv_main.setVisibility(View.GONE);
                        layout_noResult.setVisibility(View.VISIBLE);
                        tv_noResult.setText("还没有订单哦，再去逛逛吧");
                        img_noData.setVisibility(View.VISIBLE);
                        img_noData.setImageResource(R.mipmap.no_order);
                    } else {
                        layout_noResult.setVisibility(View.GONE);
                        // The list is made visible again because an earlier empty result may have
                        // hidden it.
                        lv_main.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    lv_main.setVisibility(View.GONE);
                    layout_noResult.setVisibility(View.VISIBLE);
                    tv_noResult.setText("还没有订单哦，再去逛逛吧");
                    img_noData.setVisibility(View.VISIBLE);
                    img_noData.setImageResource(R.mipmap.no_order);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View mainLayout) {
        img_noData = (ImageView) findViewById(R.id.img_nodata);
        layout_noResult = findViewById(R.id.layout_noResult);
        tv_noResult = (TextView) findViewById(R.id.tv_noResult);
        lv_main = (PullableListView) findViewById(R.id.lv_main);
        adapter = new OrderAdapter(mainLayout.getContext(),filterList,this,0);
        lv_main.setAdapter(adapter);
        DataFromServer.getgoBackOrderList(getCommonViewOpt(), getHandler(), getContext(), this);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // nReqCode is not read, so every reply is routed by its success flag alone; views are left
        // to dispatchHandler.
        boolean bSucess = DataConvert.getSucessFlag(strRet);
        if (bSucess) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {

    }

    @Override
    public void onConfirmReceive(OrderInfo orderInfo) {

    }

    @Override
    public void onConfirmSend(OrderInfo orderInfo) {

    }
}
