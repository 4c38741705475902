/*
 * Lists the user's orders in one tab and lets them confirm receipt of an order. The list is
 * fetched in initView and again on every onResume. The fetch callback never touches views; it only
 * posts a SUCC or ERROR message, and dispatchHandler then parses the reply and updates the list or
 * the empty-state view. Confirming receipt goes through a popup and then a server call whose
 * OnRunFinish posts a message that shows a toast and triggers a fresh fetch. orderList is owned
 * here and shared by reference with the adapter.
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

public class Fragment_allOrder extends BaseFragment implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener,
		OrderAdapter.onConfirmListener {

	private PullableListView lv_main;
	private OrderAdapter adapter;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place, never
	 * reassigned.
	 */
	private List<OrderInfo> orderList = new ArrayList<>();
	private TextView tv_noResult;
	private String state;
	private View layout_noResult;
	private ImageView img_noData;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_order;
	}

	@Override
	public void dispatchHandler(Message msg) {
		// Message codes: 1 means a successful list fetch and 25 means a successful
		// confirm-receive, after which the list is fetched again. 0 (failure) falls to default
		// and is ignored here.
		switch (msg.what) {
		case RetStatus.SUCC:
			// The reply is read as JSON: first the con object, then its order entry; a null or
			// empty order string means the server sent no orders.
			String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
			String order = DataConvert.getJsonStr(con, "order");
			if (order == null || order.isEmpty()) {
				lv_main.setVisibility(View.GONE);
				layout_noResult.setVisibility(View.VISIBLE);
				img_noData.setVisibility(View.VISIBLE);
				img_noData.setImageResource(R.mipmap.no_order);
				tv_noResult.setText("还没有订单哦，再去逛逛吧");
			} else {
				OrderListinfo info = DataConvert.handlerJson(con, OrderListinfo.class);
				orderList.clear();
				// Example: a reply listing 4 orders leaves orderList with 4 items and the list
				// shown, while a parsed list of 0 shows the empty view instead.
				orderList.addAll(info.getListInfo());
				if (orderList.size() == 0) {
					lv_main.setVisibility(View.GONE);
					layout_noResult.setVisibility(View.VISIBLE);
					img_noData.setVisibility(View.VISIBLE);
					img_noData.setImageResource(R.mipmap.no_order);
					tv_noResult.setText("还没有订单哦，再去逛逛吧");
				} else {
					layout_noResult.setVisibility(View.GONE);
					lv_main.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
			break;

		case RetStatus.CONFIRM_RECEIVE_SUCC:
			ToastUtil.showLongToast(getContext(), "确认收货成功！");
			// Refetch so the confirmed order shows its new state; the reply comes back through
			// OnDataFromServerFinish.
			DataFromServer.getConsumeOrderList(getCommonViewOpt(), getHandler(),
					getContext(), this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DataFromServer.getConsumeOrderList(getCommonViewOpt(), getHandler(),
				getContext(), this);
	}

	@Override
	protected void initView(View view) {
		img_noData = (ImageView) findViewById(R.id.img_nodata);
		layout_noResult = findViewById(R.id.layout_noResult);
		tv_noResult = (TextView) findViewById(R.id.tv_noResult);
		lv_main = (PullableListView) findViewById(R.id.lv_main);
		// Passes 1 as the adapter's last argument, where the other order fragments pass 0.
		adapter = new OrderAdapter(view.getContext(), orderList, this, 1);
		lv_main.setAdapter(adapter);
		DataFromServer.getConsumeOrderList(getCommonViewOpt(), getHandler(),
				getContext(), this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// The success flag picks the message code, and the raw reply is passed along in the
		// message for dispatchHandler to parse.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// This is the result of the confirm-receive request; success maps to the code that shows a
		// toast and reloads the list.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, RetStatus.CONFIRM_RECEIVE_SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	@Override
	public void onConfirmReceive(final OrderInfo info) {
		final ConfirmPopupWindow popupWindow = new ConfirmPopupWindow(
				getContext(), "确认要收货吗？");
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full opacity however the popup closes, undoing the 0.6 dim set just
				// before it is shown.
				Common.backgroundAlpha(getActivity(), 1f);
			}
		});
		popupWindow.tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The popup is dismissed first, then the request is sent with this fragment as its
				// completion listener, so OnRunFinish receives the result.
				Data2Server.confirmReceiveOrder(getCommonViewOpt(),
						getHandler(), getContext(), info.getId(),
						Fragment_allOrder.this);
			}
		});
		Common.backgroundAlpha(getActivity(), 0.6f);
		popupWindow.show(lv_main);
	}

	@Override
	public void onConfirmSend(OrderInfo info) {

	}

}
