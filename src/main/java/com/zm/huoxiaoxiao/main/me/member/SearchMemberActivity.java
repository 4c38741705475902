/*
 * Runs a member search screen. When the keyboard's search or enter action fires, doSearch sends
 * the box text to the server and names this activity as the listener. OnDataFromServerFinish turns
 * the reply into a handler message, and dispatchHandler then fills mList with the parsed members.
 * mList is the same list object MemberAdapter shows, so every refill or clear is followed by
 * notifyDataSetChanged. Any edit to the search text empties the results. Tapping a row opens
 * MemberDetailActivity for that member.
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
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNoTitleActionBar;
import com.zm.huoxiaoxiao.bean.MemberInfo;
import com.zm.huoxiaoxiao.bean.MemberListInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.NoScrollListView;
import com.zm.huoxiaoxiao.widget.SearchEdit;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberActivity extends BaseNoTitleActionBar implements DataFromServer.OnDataFromServerFinishListener {

	private NoScrollListView lv;
	private View layout_noResult;
	private TextView tv_noResult;
	private SearchEdit et_search;	// 搜索框
	
	private TextView tv_cancel;		// 取消
	/**
	 * Shared with MemberAdapter as its backing data. This class changes it only through clear and
	 * addAll, never by assigning a new list.
	 */
	private List<MemberInfo> mList = new ArrayList<MemberInfo>();
	private MemberAdapter adapter;
	
	@Override
	public void dispatchHandler(Message msg) {
		// Only SUCC (a successful search) is handled. Failure replies are posted as ERROR and
		// change nothing on screen.
		switch (msg.what) {
		case RetStatus.SUCC:
			// The raw reply is read from the message bundle under "ret", and the member array is
			// taken from its "con" member before parsing.
			String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
			MemberListInfo listInfo = DataConvert.handlerJson(con, MemberListInfo.class);
			// An empty result hides the list and shows the no-result panel. It leaves mList
			// untouched, which is safe because editing the key already cleared it.
			if (listInfo.getListInfo().size() == 0) {
				layout_noResult.setVisibility(View.VISIBLE);
				tv_noResult.setText("没有该会员");
				lv.setVisibility(View.GONE);
			} else {
				layout_noResult.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				
				// Clearing before addAll makes each reply replace the old rows instead of adding
				// to them. For example, 3 old rows plus a 2-member reply gives 2 rows, not 5.
				if (mList.size() > 0) {
					mList.clear();
				}
				mList.addAll(listInfo.getListInfo());
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_member);
		
		initView();
	}
	
	
	/**
	 * 搜索会员
	 */
	private void doSearch() {
		// The text is sent exactly as typed. An empty box sends an empty key, since nothing here
		// trims or checks it.
		String key = et_search.getText().toString(); 
		// The activity is passed twice: once as the Context and once as the listener that receives
		// the reply.
		DataFromServer.searchMemberList(getCommonViewOpt(), getHandler(), this, key, this);
	}
	
	
	
	private void initView() {
		lv = findViewById(R.id.lv);
		layout_noResult = findViewById(R.id.layout_noResult);
		tv_noResult = findViewById(R.id.tv_noResult);
		et_search = findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_ACTION_UNSPECIFIED also matches the plain Enter key, since both have the
				// value 0. Returning true consumes the action.
				if(actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED){
					doSearch();
					return true;
				} 
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke drops the old results, so rows never stay on screen under a key
				// they don't match. A new search happens only on the editor action.
				mList.clear();
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// 取消
		tv_cancel = findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The adapter wraps mList itself, not a copy, which is why refilling mList is enough to
		// update the screen.
		adapter = new MemberAdapter(this, mList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(view.getContext(), MemberDetailActivity.class);
				// The position indexes mList, which is the list the adapter shows.
				intent.putExtra("member_info", mList.get(position));
				startActivity(intent);
			}
		});
	}



	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success posts SUCC and failure posts ERROR, which dispatchHandler ignores.
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage( getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}
}
