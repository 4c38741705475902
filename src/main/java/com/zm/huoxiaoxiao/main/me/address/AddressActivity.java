/*
 * Shows the user's saved addresses in a pull-to-refresh list and lets them delete an address, set
 * the default, add a new one, or, when opened for an order, pick one. The list is fetched from the
 * server on every resume and on pull. Server replies arrive in OnDataFromServerFinish or
 * OnRunFinish, which post a RetStatus-coded message to the activity handler. dispatchHandler then
 * updates the shared mList and tells the adapter. Delete and set-default store the target id in
 * opt_id before sending, so the success branch knows which entry to change.
 */
package com.zm.huoxiaoxiao.main.me.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.AddressInfo;
import com.zm.huoxiaoxiao.bean.AddressListInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.ConfirmPopupWindow;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;
import com.zm.huoxiaoxiao.widget.qrefresh.QRefreshLayout;
import com.zm.huoxiaoxiao.widget.qrefresh.RefreshHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressActivity extends BaseNormalActionBarActivity implements AddressListAdapter.OnAddressListener,
		Data2Server.OnRunFinishListener,DataFromServer.OnDataFromServerFinishListener{
	private PullableListView lv;
	private QRefreshLayout refreshView;
	private ImageView img_noData;
	private AddressListAdapter adapter;
	private List<AddressInfo> mList = new ArrayList<AddressInfo>();
	private TextView tv_addAddress;
	
	private View layout_noResult;
	private TextView tv_noResult;
	
	private ConfirmPopupWindow popupWindow_delete;
	/**
	 * Request codes passed to Data2Server and matched in OnRunFinish to tell a delete reply from a
	 * set-default reply.
	 */
	private final int nReqDelete = 1;
	private final int nReqDefault = 2;
	
	/**
	 * Written just before a delete or set-default request and read only when its success message
	 * is handled.
	 */
	private String opt_id="";//所操作项id
	/**
	 * Stays empty unless the launching intent carries a "source" extra, and only the value "order"
	 * turns on row selection.
	 */
	private String source="";//地址来源



	private void getDataFromServer(){
		DataFromServer.getAddressList(getCommonViewOpt(),getHandler(),this,this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than once in onCreate reloads the list after returning from the add
		// or edit screens opened from this activity.
		getDataFromServer();
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case RetStatus.ERROR:
			// On error only the refresh indicator stops, and the rows already shown stay as they
			// were.
			refreshView.refreshComplete();
			break;
		case RetStatus.SUCC:
			refreshView.refreshComplete();
			String strData = msg.getData().getString("ret");
			AddressListInfo mlistinfo = DataConvert.handlerJson(strData,AddressListInfo.class);

			// An empty result hides the list but leaves mList as it was, so the adapter still
			// holds the previous rows.
			if(mlistinfo.getListInfo().size()>0){			
				layout_noResult.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				// The list is refilled in place because the adapter holds this same List instance,
				// and a new list would not be seen.
				mList.clear();
				mList.addAll(mlistinfo.getListInfo());
                adapter.notifyDataSetChanged();
			}else{//无数据
				layout_noResult.setVisibility(View.VISIBLE);
				tv_noResult.setText("还没有地址哦");
				lv.setVisibility(View.GONE);
				img_noData.setVisibility(View.VISIBLE);
				img_noData.setImageResource(R.mipmap.no_address);
			}
			break;
		case RetStatus.DELETE_ADDRESS_SUCC:
			ToastUtil.showLongToast(this,"删除成功！");
			// Removing through the iterator avoids a ConcurrentModificationException and drops
			// every entry whose id equals opt_id.
			for (Iterator<AddressInfo> it = mList.iterator(); it.hasNext(); ) {
				AddressInfo m_Info = it.next();
				if (m_Info.getId().equals(opt_id)) {
					it.remove();
				}
			}
			adapter.notifyDataSetChanged();
			break;		
		case RetStatus.SET_DEFAULT_SUCC:
			ToastUtil.showLongToast(this,"设置默认地址成功！");
			// The local copy is updated instead of refetched: the chosen id gets "1" and every
			// other entry gets "0". For example, with ids A, B and C and opt_id B, only B becomes
			// the default.
			for (AddressInfo m_Info : mList) {
				if (m_Info.getId().equals(opt_id)) {
					m_Info.setIsFirst("1");
				}else{
					m_Info.setIsFirst("0");
				}

			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		setTitle("我的地址");
		if(getIntent()!=null&&getIntent().hasExtra("source")){
			source = getIntent().getStringExtra("source");
		}
		initView();

	}

	private void initView() {
		img_noData = findViewById(R.id.img_nodata);
		layout_noResult = findViewById(R.id.layout_noResult);
		tv_noResult = findViewById(R.id.tv_noResult);
		tv_addAddress = findViewById(R.id.tv_addAddress);
		tv_addAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), AddAddressActivity.class);
				startActivity(intent);
			}
		});

		lv = findViewById(R.id.lv_main);
		adapter = new AddressListAdapter(mList,this);
		lv.setAdapter(adapter);
		// This must run after lv is assigned and after onCreate has read source, because it
		// registers the click listener on lv based on that value.
		selectAddress();
		refreshView = findViewById(R.id.refresh_view);
		// Only pull-down refresh is used, so onLoadMore below is left empty.
		refreshView.setLoadMoreEnable(false);
		refreshView.setRefreshHandler(new RefreshHandler() {

			@Override
			public void onRefresh(QRefreshLayout refresh) {
				getDataFromServer();
			}

			@Override
			public void onLoadMore(QRefreshLayout refresh) {

			}
		});
	}

	@Override
	public void onDelete(final String addressId) {
		// A new confirmation popup is built on each delete tap, and its OK handler captures this
		// row's id.
		popupWindow_delete = new ConfirmPopupWindow(this,"确认要删除吗？");
		popupWindow_delete.tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_delete.dismiss();
				Common.backgroundAlpha(AddressActivity.this, 1.0f);
				// opt_id is set only once the user confirms, so cancelling leaves the previous
				// value untouched.
				opt_id = addressId;
				Data2Server.deleteAddress(getCommonViewOpt(), getHandler(), v.getContext(), addressId, nReqDelete,AddressActivity.this);
			}
		});
		// Dismissing the popup without confirming also restores the full background alpha that was
		// dimmed to 0.6 below.
		popupWindow_delete.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow_delete.dismiss();
				Common.backgroundAlpha(AddressActivity.this, 1.0f);
			}
		});
		Common.backgroundAlpha(this, 0.6f);
		popupWindow_delete.show(lv);
	}

	@Override
	public void onSetDefault(String addressId) {
		opt_id = addressId;
		Data2Server.setDefaultAddress(getCommonViewOpt(),getHandler(),this,opt_id,nReqDefault,this);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// On success, a reply whose code matches neither request posts no message, while any
		// failure posts ERROR.
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == nReqDelete) {
				Common.sendMessage(getHandler(), strRet, RetStatus.DELETE_ADDRESS_SUCC);
			}else if(nReqCode == nReqDefault){
				Common.sendMessage(getHandler(), strRet, RetStatus.SET_DEFAULT_SUCC);
			}
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// SUCC is the list-loaded case in dispatchHandler.
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	//选择地址
	private void selectAddress(){
		// Only in "order" mode does a row tap return the address to the caller as an OK result and
		// close this screen.
		if(source.equals("order")) {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AddressInfo address = mList.get(position);
					Intent intent = new Intent();
					intent.putExtra("addressInfo", address);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}
	}

}
