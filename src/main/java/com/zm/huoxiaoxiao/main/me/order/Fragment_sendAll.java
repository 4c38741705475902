/*
 * Shows the full list from getgoBackOrderList in a tab and lets the user confirm shipping an
 * order, which opens FillExpressActivity for that order. The list is requested in initView and
 * again on each onResume. The fetch callback only posts SUCC or ERROR to the handler, and
 * dispatchHandler parses the reply, refills orderList in place and switches between the list and
 * the empty-state view. Only the SUCC code is acted on. The receipt-confirmation and run-finish
 * callbacks are left empty, since this tab makes no server write of its own.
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

public class Fragment_sendAll extends BaseFragment implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener,
		OrderAdapter.onConfirmListener {

	private PullableListView lv_main;
	private OrderAdapter adapter;
	/**
	 * Shared by reference with the adapter, which renders every fetched order with no filtering.
	 */
	private List<OrderInfo> orderList = new ArrayList<>();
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
	 * Rebuilds filterList in place with only the orders whose sta is 1; for sta values 1, 3, 1 it
	 * keeps two.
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
			// Parses the ret string to its con object and then to the order entry; null or empty
			// means no orders.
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
				if (orderList.size() == 0) {
					lv_main.setVisibility(View.GONE);
					layout_noResult.setVisibility(View.VISIBLE);
					tv_noResult.setText("还没有订单哦，再去逛逛吧");
					img_noData.setVisibility(View.VISIBLE);
					img_noData.setImageResource(R.mipmap.no_order);
				} else {
					layout_noResult.setVisibility(View.GONE);
					lv_main.setVisibility(View.VISIBLE);
					// The adapter already points at orderList, so a notify is enough to redraw the
					// new rows.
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
		// The adapter gets the unfiltered orderList and mode 0, the same mode the filtered tab
		// uses.
		adapter = new OrderAdapter(view.getContext(), orderList, this, 0);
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
				// Shipping is not confirmed with the server here; the order goes to
				// FillExpressActivity as the orderInfo extra, which requires OrderInfo to be
				// Serializable or Parcelable.
				Intent intent = new Intent(v.getContext(),
						FillExpressActivity.class);
				intent.putExtra("orderInfo", info);
				startActivity(intent);
			}
		});
		// Dims the activity while the popup is up; the dismiss listener sets it back to 1.
		Common.backgroundAlpha(getActivity(), 0.6f);
		popupWindow.show(lv_main);
	}

}
