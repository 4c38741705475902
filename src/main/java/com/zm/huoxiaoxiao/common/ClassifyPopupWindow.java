/*
 * Drops a full-width grid of product sorts below an anchor view and records the sort the user
 * taps. The caller's list feeds a SortAdapter. A tap stores that item's id and name and then
 * dismisses the popup. After that the caller reads the choice through getSelSortId and
 * getSelSortName.
 */
package com.zm.huoxiaoxiao.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.ProSortInfo;
import com.zm.huoxiaoxiao.main.classify.SortAdapter;
import com.zm.huoxiaoxiao.widget.pullableview.PullableGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyPopupWindow extends PopupWindow {

	public View contentView;
	
	private PullableGridView gv_sort;
	// sort whole adapters
	private SortAdapter adapter;
	// sort whole list data
	private List<ProSortInfo> mList = new ArrayList<ProSortInfo>();
	
	/**
	 * Both values stay as they were until an item is tapped. Closing the popup by touching outside
	 * keeps the previous choice, or empty strings on first use.
	 */
	private String selSortId = "";
	private String selSortName = "";
	
	public String getSelSortId() {
		return selSortId;
	}
	
	public String getSelSortName() {
		return selSortName;
	}
	
	public ClassifyPopupWindow(Context context, List<ProSortInfo> lstSort) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwin_product_classify, null);
		this.setContentView(contentView);
		// mList is assigned before init, so the adapter is built from the caller's list and click
		// positions index that same reference.
		mList = lstSort;
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		init();
	}
	
	public void init() {
		gv_sort = contentView.findViewById(R.id.gv_sort);
		adapter = new SortAdapter(contentView.getContext(), mList);
		gv_sort.setAdapter(adapter);
		gv_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mList directly; for example, tapping the third cell reads
				// mList.get(2) for both the id and the name.
				selSortId = mList.get(position).getId();
				selSortName = mList.get(position).getName();
				dismiss();
			}
		});
	}
	
	public void show(View v) {
		if (null == contentView)
			return;
		// Toggles: an open popup is dismissed, and a closed one is shown as a drop-down anchored
		// below v.
		if (!this.isShowing())
			this.showAsDropDown(v);
		else
			this.dismiss();
	}

}
