/*
 * Runs a keyword product search and shows the results in a grid. A search starts from the
 * keyboard's search or enter action, or from the search button. It reads the current text and asks
 * DataFromServer for results, with this activity as the listener. OnDataFromServerFinish then
 * posts the raw response to the handler, and dispatchHandler parses it into mList, which the
 * ProductAdapter displays. Editing the text empties the grid at once, and tapping an item opens
 * the product detail page for that item's id.
 */
package com.zm.huoxiaoxiao.main.home;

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
import com.zm.huoxiaoxiao.bean.GoodsInfo;
import com.zm.huoxiaoxiao.bean.GoodsListInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.home.product.DragProductDetailActivity;
import com.zm.huoxiaoxiao.main.home.product.ProductAdapter;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.SearchEdit;
import com.zm.huoxiaoxiao.widget.pullableview.PullableGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchProductActivity extends BaseNoTitleActionBar implements DataFromServer.OnDataFromServerFinishListener {
	
	private PullableGridView gv_product;
	/**
	 * Backing list shared with the adapter. It is changed in place and never replaced, so the
	 * adapter keeps reading the same list object.
	 */
	private List<GoodsInfo> mList = new ArrayList<GoodsInfo>();
	private ProductAdapter adapter;
	private SearchEdit et_search;
	private TextView tv_search;
	private View layout_prv;
	private TextView tv_noResult;
	private View layout_noResult;
	
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case RetStatus.SUCC:
			String strData = msg.getData().getString("ret");
			GoodsListInfo listInfo = DataConvert.handlerJson(strData, GoodsListInfo.class);
			// SUCC is only sent for a successful response. An empty result shows the no-result
			// panel and hides the grid, leaving mList as it was.
			if(listInfo.getListInfo().size()==0){
				layout_noResult.setVisibility(View.VISIBLE);
				tv_noResult.setText("暂无搜索结果");
				gv_product.setVisibility(View.GONE);
			}else{
				layout_noResult.setVisibility(View.GONE);
				gv_product.setVisibility(View.VISIBLE);
				if(mList.size()>0){
					mList.clear();
				}
				// The previous results are cleared first, so grid positions match the new response
				// one for one.
				mList.addAll(listInfo.getListInfo());
				adapter.notifyDataSetChanged();
			}
			
			break;
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
		
	}
	
	private void doSearch(){
		String key = et_search.getText().toString();
		// The response comes back through OnDataFromServerFinish on this activity, which passes it
		// on to dispatchHandler through the handler.
		DataFromServer.searchProduct(getCommonViewOpt(), getHandler(), this, 1, key, 1, this);
	}
	
	private void initView(){
		layout_noResult = findViewById(R.id.layout_noResult);
		tv_noResult  = findViewById(R.id.tv_noResult);
		et_search = findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				boolean bRet = false;
				// IME_NULL covers the enter key and IME_ACTION_SEARCH the keyboard's search key;
				// returning true marks the action as handled.
				if (actionId == EditorInfo.IME_NULL  
		                || actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					bRet = true;
				}
				return bRet;
			}
		});
		
		et_search.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit drops the old results, so the grid never shows items for a keyword
				// other than the one now in the box.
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
		
		tv_search = findViewById(R.id.tv_search);
		tv_search.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		
		layout_prv = findViewById(R.id.layout_prv);
		layout_prv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gv_product = findViewById(R.id.gv_product);
		// The adapter holds mList itself, so later changes to mList only need notifyDataSetChanged
		// to show.
		adapter = new ProductAdapter(this, mList);
		gv_product.setAdapter(adapter);
		gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(view.getContext(),DragProductDetailActivity.class);
				// Position indexes mList directly because mList is the adapter's own list.
				intent.putExtra(ExtraUtil.EXTRA_goodsId, mList.get(position).getId());
				startActivity(intent);
			}
		});
    }
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success reaches the handler as SUCC and failure as ERROR; dispatchHandler here acts only
		// on SUCC.
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		}else{
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

}
