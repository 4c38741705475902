/*
 * Shows only the orders from getgoBackOrderList whose sta equals 1, and lets the user start
 * shipping one by opening FillExpressActivity. Fetching happens in initView and on each onResume.
 * The callback posts SUCC or ERROR, and dispatchHandler refills orderList, runs filter() to
 * rebuild filterList, and chooses the list or the empty view from the filtered count. The adapter
 * is bound to filterList, so both lists must be updated in place and filter() must run before
 * notifyDataSetChanged.
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.content.Intent;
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
import com.zm.huoxiaoxiao.main.me.express.FillExpressActivity;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_sendOrder1 extends BaseFragment implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener,
		OrderAdapter.onConfirmListener {

	private PullableListView lv_main;
	private OrderAdapter adapter;
	/**
	 * Holds every fetched order as the input to filter(); the adapter never sees this list
	 * directly.
	 */
	private List<OrderInfo> orderList = new ArrayList<>();
	/**
	 * Holds the subset the adapter displays; it must stay the same object.
	 */
	private List<OrderInfo> filterList = new ArrayList<>();
	private TextView tv_noResult;
	private String state;
	private View layout_noResult;
	private ImageView img_noData;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order;
	}

	/**
	 * Clears and then refills filterList from orderList, keeping only sta 1. Example: fetched sta
	 * values 1, 2, 1, 0 leave two rows.
	 */
	private void filter() {
		if (filterList.size() > 0) {
			filterList.clear();
		}
		for (OrderInfo info : orderList) {
			if (info.getSta() == 1) {
				filterList.add(info);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DataFromServer.getgoBackOrderList(getCommonViewOpt(), getHandler(),
				getContext(), this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case RetStatus.SUCC:
			String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
			String order = DataConvert.getJsonStr(con, "order");
			if (order == null || order.isEmpty()) {
				lv_main.setVisibility(View.GONE);
				layout_noResult.setVisibility(View.VISIBLE);
				tv_noResult.setText("还没有订单哦，再去逛逛吧");
				img_noData.setVisibility(View.VISIBLE);
				img_noData.setImageResource(R.mipmap.no_order);
			} else {
				OrderListinfo info = DataConvert.handlerJson(con, OrderListinfo.class);
				orderList.clear();
				orderList.addAll(info.getListInfo());
				// Must follow the refill above, or filterList would still reflect the previous
				// fetch.
				filter();
				// Emptiness is judged after filtering, so a reply of 5 orders with none at sta 1
				// still shows the empty view.
				if (filterList.size() == 0) {
					lv_main.setVisibility(View.GONE);
					layout_noResult.setVisibility(View.VISIBLE);
					tv_noResult.setText("还没有订单哦，再去逛逛吧");
					img_noData.setVisibility(View.VISIBLE);
					img_noData.setImageResource(R.mipmap.no_order);
				} else {
					layout_noResult.setVisibility(View.GONE);
					lv_main.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void initView(View view) {
		img_noData = (ImageView) findViewById(R.id.img_nodata);
		layout_noResult = findViewById(R.id.layout_noResult);
		tv_noResult = (TextView) findViewById(R.id.tv_noResult);
		lv_main = (PullableListView) findViewById(R.id.lv_main);
		// Binding to filterList rather than orderList is what limits this tab to sta 1 orders.
		adapter = new OrderAdapter(view.getContext(), filterList, this, 0);
		lv_main.setAdapter(adapter);
		DataFromServer.getgoBackOrderList(getCommonViewOpt(), getHandler(),
				getContext(), this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {

	}

	@Override
	public void onConfirmReceive(OrderInfo info) {

	}

	@Override
	public void onConfirmSend(final OrderInfo info) {

		final ConfirmPopupWindow popupWindow = new ConfirmPopupWindow(
				getContext(), "确认要发货吗？");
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
				Intent intent = new Intent(v.getContext(),
						FillExpressActivity.class);
				// The chosen order travels as the orderInfo extra; this fragment makes no server
				// call.
				intent.putExtra("orderInfo", info);
				startActivity(intent);
			}
		});
		// The background dims to 0.6 while the popup shows, and the dismiss listener restores it
		// to 1.
		Common.backgroundAlpha(getActivity(), 0.6f);
		popupWindow.show(lv_main);
	}

}
