/*
 * Lists orders with status 1 or 2, taken from the same getConsumeOrderList source as
 * Fragment_unreceiveOrder, and offers the same confirm-receipt popup. Loads run when the view is
 * built and on each resume. OnDataFromServerFinish posts SUCC or ERROR to the handler, and
 * dispatchHandler refills orderList, filters it into the adapter's filterList, or shows the
 * empty-result layout. A confirmation goes through Data2Server.confirmReceiveOrder and
 * OnRunFinish; on success it closes the hosting activity instead of reloading.
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseFragment;
import com.zm.huoxiaoxiao.bean.OrderInfo;
import com.zm.huoxiaoxiao.bean.OrderListinfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.ConfirmPopupWindow;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_unsendOrder extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener,Data2Server.OnRunFinishListener,OrderAdapter.onConfirmListener{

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
     * Keeps orders whose getSta() is 1 or 2, in orderList order; statuses 1, 3, 2 keep the first
     * and third orders. It is refilled in place because the adapter was given this list object.
     */
    private void filter() {
        if (filterList.size() > 0)
            filterList.clear();
        for (OrderInfo orderinfo : orderList) {
            if (orderinfo.getSta() == 1||orderinfo.getSta() == 2)
                filterList.add(orderinfo);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, in addition to the load in initView.
        DataFromServer.getConsumeOrderList(getCommonViewOpt(), getHandler(), getContext(), this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                String strCOn = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                // Same path as the other order lists: "ret" data, then "con", then "order"; a
                // missing or empty "order" skips parsing and shows the empty screen.
                String strList = DataConvert.getJsonStr(strCOn, "order");
                if (strList != null && !strList.isEmpty()) {
                    OrderListinfo orderListinfo = DataConvert.handlerJson(strCOn, OrderListinfo.class);
                    orderList.clear();
                    orderList.addAll(orderListinfo.getListInfo());
                    filter();
                    // Also reached when orders come back but none has status 1 or 2.
                    if (filterList.size() == 0) {
                        lv_main.setVisibility(View.GONE);
                        layout_noResult.setVisibility(View.VISIBLE);
                        tv_noResult.setText("还没有订单哦，再去逛逛吧");
                        img_noData.setVisibility(View.VISIBLE);
                        img_noData.setImageResource(R.mipmap.no_order);
                    } else {
                        layout_noResult.setVisibility(View.GONE);
                        lv_main.setVisibility(View.VISIBLE);
                        // Makes the list visible again in case an earlier empty result hid it.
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
            case RetStatus.CONFIRM_RECEIVE_SUCC:
                ToastUtil.showLongToast(getContext(), "确认收货成功！");
                // After a successful confirmation, the hosting activity is finished rather than
                // the list reloaded, so this screen closes.
                getActivity().finish();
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
        // Passes 1 as the last adapter argument, like Fragment_unreceiveOrder.
        adapter = new OrderAdapter(mainLayout.getContext(),filterList,this,1);
        lv_main.setAdapter(adapter);
        DataFromServer.getConsumeOrderList(getCommonViewOpt(), getHandler(), getContext(), this);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // nReqCode is ignored; the reply's success flag alone picks SUCC or ERROR, and
        // dispatchHandler does nothing for ERROR.
        boolean bSucess = DataConvert.getSucessFlag(strRet);
        if (bSucess) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Any successful Data2Server result is treated as a confirmed receipt.
        boolean bSucess = DataConvert.getSucessFlag(strRet);
        if (bSucess) {
            Common.sendMessage(getHandler(), strRet, RetStatus.CONFIRM_RECEIVE_SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }
    @Override
    public void onConfirmReceive(final OrderInfo orderInfo) {
        // The dismiss listener sets window alpha back to 1 however the popup closes. The OK button
        // closes the popup and sends the confirm request with the order's id. The background is
        // dimmed to 0.6 just before the popup is shown, anchored to the list.
        final ConfirmPopupWindow popupWindow = new ConfirmPopupWindow(getContext(), "确认要收货吗？");
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Common.backgroundAlpha(getActivity(), 1f);
            }
        });

        popupWindow.tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Data2Server.confirmReceiveOrder(getCommonViewOpt(), getHandler(), getContext(), orderInfo.getId(),Fragment_unsendOrder.this);
            }
        });
        Common.backgroundAlpha(getActivity(), 0.6f);
        popupWindow.show(lv_main);
    }

    @Override
    public void onConfirmSend(OrderInfo orderInfo) {

    }
}
