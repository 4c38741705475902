/*
 * Shows the user's unpaid orders in a pull-to-refresh list, with an empty-state panel when there
 * are none. The list is fetched in onCreate and again in every onResume, so a first start fetches
 * twice. The callback posts successful replies with code nOrderString, and dispatchHandler parses
 * the nested "con" object and refills the list the adapter holds. The back control finishes the
 * screen, first opening the main screen on tab 3 when the screen was started with from "pay".
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNoTitleActionBar;
import com.zm.huoxiaoxiao.bean.WaitPayOrderInfo;
import com.zm.huoxiaoxiao.bean.WaitPayOrderListInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class UnPayOrderActivity extends BaseNoTitleActionBar implements DataFromServer.OnDataFromServerFinishListener {

    private OrderAdapterEx adapter;
    private ImageView img_noData;
    private View layout_noRestlt;
   private View layout_prv;
    private PullableListView lv;
    private TextView tv_noResult,tv_title;
    /**
     * Message code for a successful order-list reply.
     */
    private final int nOrderString = 1;
    /**
     * The adapter holds this list, so it is cleared and refilled in place rather than replaced.
     */
    private List<WaitPayOrderInfo> orderList = new ArrayList<>();

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case nOrderString:
                String strData = msg.getData().getString("ret");
                String con = DataConvert.getJsonStr(strData, "con");

                WaitPayOrderListInfo info = DataConvert.handlerJson(con, WaitPayOrderListInfo.class);
                // With no orders the list view is hidden and the empty panel shows; orderList is
                // not cleared, but its old rows are not visible.
                if (info.getListInfo().size() == 0) {//没有订单信息
                    layout_noRestlt.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                    tv_noResult.setText("还没有订单哦，再去逛逛吧");
                    img_noData.setVisibility(View.VISIBLE);
                    img_noData.setImageResource(R.mipmap.no_order);
                } else {
                    orderList.clear();
                    orderList.addAll(info.getListInfo());
                    layout_noRestlt.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                }
                // Called in both branches, so the adapter always reflects the current contents of
                // orderList.
                adapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpay_order);
        setTitle(R.string.title_activity_unpay_order);
        init();
        DataFromServer.getUnPayOrderList(getCommonViewOpt(), getHandler(), this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes back to the foreground, so the list stays current.
        DataFromServer.getUnPayOrderList(getCommonViewOpt(), getHandler(), this, this);
    }

    private void init() {
        layout_prv = findViewById(R.id.layout_prv);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的订单");

        layout_prv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked first, so getStringExtra only runs when the extra exists.
                if(getIntent().hasExtra("from")) {
                    String from = getIntent().getStringExtra("from");
                    if (from.equals("pay")) {
                        Intent intent = new Intent(view.getContext(), MainActivity.class);
                        intent.putExtra("fragment_index", 3);
                        view.getContext().startActivity(intent);
                    }
                }
                // The screen finishes on every back click, whatever the source.
                UnPayOrderActivity.this.finish();
            }
        });

        img_noData = findViewById(R.id.img_nodata);
        layout_noRestlt = findViewById(R.id.layout_noResult);
        tv_noResult = findViewById(R.id.tv_noResult);
        lv = findViewById(R.id.lv_main);
        adapter = new OrderAdapterEx(UnPayOrderActivity.this, orderList);
        lv.setAdapter(adapter);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // A successful reply goes to the handler as nOrderString; a failed one is posted as
        // RetStatus.ERROR.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, nOrderString);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
            return;
        }
    }

}
