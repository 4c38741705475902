/*
 * Supplies BankCardInfo rows to a list view, one card per row, showing bank name, masked number
 * and holder. Each row's background is chosen from the bank name through Common.getBankCardbg.
 * getView reuses recycled rows through a holder stored in the row's tag, so the four child lookups
 * run only when a row is first inflated.
 */
package com.zm.huoxiaoxiao.main.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.BankCardInfo;
import com.zm.huoxiaoxiao.common.Common;

import java.util.ArrayList;
import java.util.List;

/**      
* @ClassName: BankCardAdapter 
* @Description: 银行卡适配器
*
*/
public class BankCardAdapter extends BaseAdapter {
	private List<BankCardInfo> list=new ArrayList<BankCardInfo>();
	private Context context;
	/**
	 * Stores the caller's list by reference, replacing the initial empty list; a null list yields
	 * zero rows.
	 */
	public BankCardAdapter(Context context,List<BankCardInfo> list) {
		this.context=context;
		this.list=list;
	}


	@Override
	public int getCount() {
		// With a null list the count is 0, so no positions are requested from getItem or getView.
		return list == null ? 0 : list.size();
	}

	@Override
	public BankCardInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so the third row has id 2.
		return list == null ? 0 : position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder = null;
		// Only a new row is inflated and has its children looked up; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bank_card, null);
			viewHolder.tv_bankName=convertView.findViewById(R.id.tv_bankName);
			viewHolder.tv_cardNo=convertView.findViewById(R.id.tv_cardNo);
			viewHolder.tv_cardHolder=convertView.findViewById(R.id.tv_cardHolder);
			viewHolder.layout_item=convertView.findViewById(R.id.layout_item);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		BankCardInfo info=getItem(position);
		viewHolder.tv_bankName.setText(info.getBankName());
		viewHolder.tv_cardNo.setText(info.getCardNo());
		viewHolder.tv_cardHolder.setText(info.getCardHolder());
		// The background is set on every bind, so a recycled row never keeps the previous card's
		// bank background.
		viewHolder.layout_item.setBackgroundResource(Common.getBankCardbg(info.getBankName()));
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter; each caches one row's child views.
	 */
	private static class MyGridViewHolder {
		TextView tv_bankName;
		TextView tv_cardNo;
		TextView tv_cardHolder;
		View layout_item;
	}

}
