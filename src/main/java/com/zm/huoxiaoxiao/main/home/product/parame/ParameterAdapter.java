/*
 * Maps each GoodsParametric in the caller's list to an item_parame row, reusing recycled rows
 * through a holder kept in the row's tag.
 */
package com.zm.huoxiaoxiao.main.home.product.parame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.GoodsParametric;

import java.util.List;

/**
 * One product parameter per row: its name and its value.
 */
public class ParameterAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsParametric> mList;

	public ParameterAdapter(Context context, List<GoodsParametric> list) {
		this.context = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// Zero rows when the list is null.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public GoodsParametric getItem(int position) {
		// Reads the caller's list directly, so later changes to it appear after
		// notifyDataSetChanged.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		// First use of a row: inflate it and cache both TextViews so recycled rows skip the
		// lookups.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_parame, null);
			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_value = convertView.findViewById(R.id.tv_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		GoodsParametric info = getItem(position);
		// Both texts are set on every call, so a reused row loses the previous parameter's name
		// and value.
		viewHolder.tv_name.setText(info.getName());
		viewHolder.tv_value.setText(info.getValue());
		return convertView;
	}

	private static class MyGridViewHolder {
		TextView tv_name;
		TextView tv_value;
	}
}
