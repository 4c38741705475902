/*
 * Binds each AddressInfo in the given list to an item_address row. The list is the activity's
 * shared mList, so the activity refills it and calls notifyDataSetChanged. Each row's edit, delete
 * and default controls carry the row position as their tag. Delete and set-default taps are passed
 * back through OnAddressListener, while edit opens EditAddressActivity directly.
 */
package com.zm.huoxiaoxiao.main.me.address;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.AddressInfo;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private Context context;
	private List<AddressInfo> mList;
	private OnAddressListener listener;

	public interface OnAddressListener{
		void onDelete(String addressId);
		void onSetDefault(String addressId);
	}

	/**
	 * The context must implement OnAddressListener; otherwise the cast throws ClassCastException
	 * when the adapter is built.
	 */
	public AddressListAdapter( List<AddressInfo> mList,Context context) {
		this.mList = mList;
		this.context = context;
		this.listener = (OnAddressListener)context;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public AddressInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids shift whenever rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		final AddressInfo info = getItem(position);
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
				viewHolder = new MyGridViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_address,null);

				viewHolder.tv_tag = convertView.findViewById(R.id.tv_tag);
				viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
				viewHolder.tv_phone = convertView.findViewById(R.id.tv_phone);
				viewHolder.tv_address = convertView.findViewById(R.id.tv_address);

				viewHolder.layout_edit = convertView.findViewById(R.id.layout_edit);
				viewHolder.layout_delete = convertView.findViewById(R.id.layout_delete);
				viewHolder.rdbtn_default = convertView.findViewById(R.id.rdbtn_default);
				viewHolder.layout_default = convertView.findViewById(R.id.layout_default);

				convertView.setTag(viewHolder);
		}else{
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		// Tags are reset on every bind because a recycled view may still carry another row's
		// position. The click handlers read the tag when clicked, not when bound.
		viewHolder.layout_default.setTag(position);
		viewHolder.layout_edit.setTag(position);
		viewHolder.layout_delete.setTag(position);

		viewHolder.tv_name.setText(info.getName());
		viewHolder.tv_phone.setText(info.getPhone());
		viewHolder.tv_address.setText(info.getAddr()+","+info.getAddrDetails());
		// The tag code maps to a label: for example, "2" shows 公司. Any other value is shown as the
		// raw string.
		if(info.getTags().equals("1")){//地址标签（1：家，2：公司，3：学校，4：其他)
			viewHolder.tv_tag.setText("家");
		}else if(info.getTags().equals("2")){
			viewHolder.tv_tag.setText("公司");
		}else if(info.getTags().equals("3")){
			viewHolder.tv_tag.setText("学校");
		}else if(info.getTags().equals("4")){
			viewHolder.tv_tag.setText("其他");
		}else{
			viewHolder.tv_tag.setText(info.getTags());
		}

		//是否是默认地址判断（1表示默认地址）
		if(info.getIsFirst().equals("1")){
			viewHolder.rdbtn_default.setChecked(true);
			viewHolder.rdbtn_default.setText("默认地址");
			viewHolder.rdbtn_default.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.color_main));
			viewHolder.layout_default.setClickable(false);
		}else {
			viewHolder.rdbtn_default.setChecked(false);
			viewHolder.rdbtn_default.setText("设为默认");
			viewHolder.rdbtn_default.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_474747));
			viewHolder.layout_default.setClickable(true);
		}

		viewHolder.layout_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds a boxed Integer, so it is turned into a String and parsed back to
				// an index into the current list.
				AddressInfo info = getItem(Integer.parseInt(String.valueOf(v.getTag())));
				// The listener is checked here even though the constructor always sets it from the
				// cast context.
				if(listener != null){
					listener.onSetDefault(info.getId()); // 回调设为默认
				}
			}
		});
		viewHolder.layout_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressInfo info = getItem(Integer.parseInt(String.valueOf(v.getTag())));
				if(listener != null){
					listener.onDelete(info.getId()); // 回调删除地址
				}
			}
		});
		viewHolder.layout_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressInfo info = getItem(Integer.parseInt(String.valueOf(v.getTag())));
				// Unlike delete and set-default, edit is handled in the adapter, and the selected
				// AddressInfo is passed as the "addressInfo" extra.
				Intent intent = new Intent(v.getContext(),EditAddressActivity.class);
				intent.putExtra("addressInfo",info);
				v.getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	private static class MyGridViewHolder {
		TextView tv_tag;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;

		View layout_edit;
		View layout_delete;
		View layout_default;
		RadioButton rdbtn_default;
	}

}
