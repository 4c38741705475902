/*
 * Maps each AddressInfo to an item_member_address row: name, phone, joined address, a tag label
 * and a default marker that shows only when isFirst is exactly "1". Rows are recycled through a
 * view holder kept in the row's tag, and every field is rewritten on each call.
 */
package com.zm.huoxiaoxiao.main.me.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.AddressInfo;

import java.util.List;

/**
 * Read-only rows of a member's addresses: no edit, delete or default actions. Renders the list
 * owned by the caller; changes show after notifyDataSetChanged.
 */
public class MemberAddressListAdapter extends BaseAdapter {

	private Context context;
	private List<AddressInfo> mList;

	public MemberAddressListAdapter(List<AddressInfo> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public AddressInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		// No recycled row: inflate one and cache its five TextViews; otherwise reuse the cached
		// ones.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_member_address, null);
			viewHolder.tv_tag = convertView.findViewById(R.id.tv_tag);
			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_phone = convertView.findViewById(R.id.tv_phone);
			viewHolder.tv_address = convertView.findViewById(R.id.tv_address);
			viewHolder.tv_default = convertView.findViewById(R.id.tv_default);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		AddressInfo info = getItem(position);
		viewHolder.tv_name.setText(info.getName());
		viewHolder.tv_phone.setText(info.getPhone());
		// Address and details are joined with a comma and no space, e.g. "X" and "Y" give "X,Y".
		viewHolder.tv_address.setText(info.getAddr() + "," + info.getAddrDetails());
		// Codes 1 to 4 map to fixed labels; any other value is shown as it is, e.g. "5" appears as
		// "5".
		if (info.getTags().equals("1")) {//地址标签（1：家，2：公司，3：学校，4：其他)
			viewHolder.tv_tag.setText("家");
		} else if (info.getTags().equals("2")) {
			viewHolder.tv_tag.setText("公司");
		} else if (info.getTags().equals("3")) {
			viewHolder.tv_tag.setText("学校");
		} else if (info.getTags().equals("4")) {
			viewHolder.tv_tag.setText("其他");
		} else {
			viewHolder.tv_tag.setText(info.getTags());
		}
		//是否是默认地址（1表示默认地址）
		viewHolder.tv_default.setVisibility(info.getIsFirst().equals("1") ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Holds the five looked-up TextViews so recycled rows skip findViewById.
	 */
	private static class MyGridViewHolder {
		TextView tv_tag;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		TextView tv_default;
	}
}
