/*
 * Lists the user's leaders from the server, with a search box and three sortable columns. onCreate
 * binds the views and then requests the full list; doSearch requests a filtered one. Both replies
 * pass through OnDataFromServerFinish to the handler, where dispatchHandler either fills mList or
 * shows the empty state. mList is shared with MemberAdapter, so every change to it is followed by
 * notifyDataSetChanged. Typing in the search box clears the rows at once, and new rows arrive only
 * with the next reply.
 */
package com.zm.huoxiaoxiao.main.me.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.LeaderInfo;
import com.zm.huoxiaoxiao.bean.MemberInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.home.MyScrollView;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class AdminActivity extends BaseNormalActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener {
	private View layout_filterOrderNum, layout_filterConsumeMoney,
			layout_filterRemainMoney;
	private ImageView img_filterOrder, img_filterConsumeMoney,
			img_filterRemainMoney, img_noData;
	private EditText et_search;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced by a new list.
	 */
	private List<MemberInfo> mList = new ArrayList<>();
	private MemberAdapter adapter;
	private TextView tv_count;
	private NoScrollListView lv;
	/**
	 * Each sort flag starts false and is flipped only by its own header. It is not reset when
	 * another column is sorted, so returning to a column continues that column's alternation.
	 */
	private boolean bFilterOder = false;
	private boolean bFilterConsumeMoney = false;
	private boolean bFilterRemainMoney = false;
	private MyScrollView sc;
	private View layout_noResult,layout_search;
	private TextView tv_noResult;

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case RetStatus.SUCC:
			String str = msg.getData().getString("ret");
			// The reply nests the count "leaderNum" and the rows inside its "con" object, and the
			// rows are parsed from that same object below.
			String con = DataConvert.getJsonStr(str, "con");
			String leaderNum = DataConvert.getJsonStr(con, "leaderNum");
			// A count of "0" switches to the empty state and hides the list, and the search bar too
			// unless a search found nothing. The return keeps any rows from being added.
			if (leaderNum.equals("0")) {
				// leaderInfo为空
				layout_noResult.setVisibility(View.VISIBLE);
				tv_noResult.setText("没有销总");
				img_noData.setImageResource(R.mipmap.no_admin);
				img_noData.setVisibility(View.VISIBLE);
				// 隐藏搜索栏和结果列表
				if (et_search.getText().toString().isEmpty()) {
					layout_search.setVisibility(View.GONE);
				}
				sc.setVisibility(View.GONE);
				return;
			}
			// 显示刷新
			layout_search.setVisibility(View.VISIBLE);
			sc.setVisibility(View.VISIBLE);	
			layout_noResult.setVisibility(View.GONE);		
			// The count comes from the server's string, not from mList.size(), so it shows what
			// the server reported.
			tv_count.setText(leaderNum);
			LeaderInfo leaderInfo = DataConvert.handlerJson(con,
					LeaderInfo.class);
			// The reply replaces the rows, so a search sent again with the same text lists each once.
			mList.clear();
			mList.addAll(leaderInfo.getLeaderInfo());
			adapter.notifyDataSetChanged();

			break;
		default:
			break;
		}
	}

	private void getDataFromServer() {
		// The reply comes back through OnDataFromServerFinish, which posts SUCC on success and
		// ERROR otherwise.
		DataFromServer.getMyLeader(getCommonViewOpt(),getHandler(), this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin);
		setTitle(R.string.title_activity_admin);
		init();
		getDataFromServer();
	}

	private void init() {
		layout_filterOrderNum = findViewById(R.id.layout_filterOderNum);
		layout_filterConsumeMoney = findViewById(R.id.layout_filterConsumeMoney);
		layout_filterRemainMoney = findViewById(R.id.layout_filterRemainMoney);
		img_filterOrder = findViewById(R.id.img_filterOrderNum);
		img_filterConsumeMoney = findViewById(R.id.img_filterConsumeMoney);
		img_filterRemainMoney = findViewById(R.id.img_filterRemainMoney);
		img_noData = findViewById(R.id.img_nodata);
		layout_noResult =  findViewById(R.id.layout_noResult);
		tv_noResult = findViewById(R.id.tv_noResult);
		tv_count = findViewById(R.id.tv_count);
		layout_search =   findViewById(R.id.layout_search);
		et_search = findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Both the unspecified action and the search action run the search and consume the
				// event; any other action returns false and gets the default handling.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					return true;
				}
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit, including erasing the whole text, empties the shown list until
				// doSearch's reply refills it.
				mList.clear();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		lv = findViewById(R.id.lv);
		// ListView选项初始位置从顶部开始（否则从文字对齐的x位置开始）
		sc = findViewById(R.id.sc);
		sc.smoothScrollTo(0, 0);
		adapter = new MemberAdapter(this, mList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(view.getContext(),
						XiaozongDetailActivity.class);
				// The MemberInfo at the tapped position goes into the intent as the extra
				// "member_info".
				intent.putExtra("member_info", mList.get(position));
				startActivity(intent);
			}
		});
		// 点击过滤单号，滤单号排序
		layout_filterOrderNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sorts with the current flag, then flips it, so the icon is set from the flag the
				// sort used. The first click sorts with false and shows filter2.
				sortByOrderNum(bFilterOder);
				bFilterOder = !bFilterOder;
				// 更换图片
				setFilterState(img_filterOrder, !bFilterOder);
				// 其它两个变为灰色
				img_filterConsumeMoney.setImageResource(R.mipmap.filter0);
				img_filterRemainMoney.setImageResource(R.mipmap.filter0);
			}
		});
		// 点击过滤消费金额
		layout_filterConsumeMoney.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the order column: sort with the current flag, flip it, then show
				// the icon for the flag just used, and grey the other two icons.
				sortByConsumeMoney(bFilterConsumeMoney);
				bFilterConsumeMoney = !bFilterConsumeMoney;
				setFilterState(img_filterConsumeMoney, !bFilterConsumeMoney);
				img_filterOrder.setImageResource(R.mipmap.filter0);
				img_filterRemainMoney.setImageResource(R.mipmap.filter0);
			}
		});
		// 点击过滤剩余金额
		layout_filterRemainMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The remaining-money column follows the same order: sort with the current flag,
				// flip it, set its icon, and grey the other two.
				sortByRemainMoney(bFilterRemainMoney);
				bFilterRemainMoney = !bFilterRemainMoney;
				setFilterState(img_filterRemainMoney, !bFilterRemainMoney);
				img_filterOrder.setImageResource(R.mipmap.filter0);
				img_filterConsumeMoney.setImageResource(R.mipmap.filter0);
			}
		});
	}

	// 设置过滤状态
	private void setFilterState(ImageView img, boolean isAsc) {
		// The click handlers pass the negation of the flag they have just flipped, which is the
		// flag the sort used; for example, the first click sorts with false and shows filter2.
		if (isAsc) {
			img.setImageResource(R.mipmap.filter1);
		} else {
			img.setImageResource(R.mipmap.filter2);
		}
	}

	// 执行搜索业务
	private void doSearch() {
		String key = et_search.getText().toString();
		// The text is sent as typed, even when it is empty.
		DataFromServer.searchMyLeader(getCommonViewOpt(),getHandler(), this, key, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	private void sortByOrderNum(boolean isAsc) {
		// Each sort method names its own key ("num", "integration" or "integrationAbled") and
		// refreshes the list; tv_count is left as the server reported it.
		ListUtils.sort(mList, isAsc, "num");
		adapter.notifyDataSetChanged();
	}

	private void sortByConsumeMoney(boolean isAsc) {
		ListUtils.sort(mList, isAsc, "integration");
		adapter.notifyDataSetChanged();
	}

	private void sortByRemainMoney(boolean isAsc) {
		ListUtils.sort(mList, isAsc, "integrationAbled");
		adapter.notifyDataSetChanged();
	}
}
