/*
 * Lists withdrawal records from a list the caller owns and refills in place. Each row shows
 * typeText, the record's end time and its amount after "¥". Row views are recycled through a
 * holder kept in the view's tag. typeText is the one hook a subclass overrides, and the recharge
 * list reuses these rows by doing so.
 */
package com.zm.huoxiaoxiao.main.me.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.CashInfo;

import java.util.List;

/**
 * One row per withdrawal: where it went, when, and how much. Keeps the caller's list, which is
 * refilled in place before notifyDataSetChanged.
 */
public class CashAdapter extends BaseAdapter {
	private Context context;
	private List<CashInfo> mList;

	public CashAdapter(Context context, List<CashInfo> list) {
		this.context = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CashInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		// A new row is inflated and its three text views are looked up once; a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cash, null);
			viewHolder.tv_type = convertView.findViewById(R.id.tv_type);
			viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
			viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		CashInfo info = getItem(position);
		viewHolder.tv_type.setText(typeText(info));
		viewHolder.tv_time.setText(info.getTimeEnd());
		// The amount is shown in its string form with no formatting, e.g. 12.5 gives "¥12.5".
		viewHolder.tv_money.setText("¥" + info.getAmount());
		return convertView;
	}

	protected String typeText(CashInfo info) {
		// For example, a pay type "X" gives "提现到X".
		return "提现到" + info.getPayType();
	}

	private static class MyGridViewHolder {
		TextView tv_type;
		TextView tv_time;
		TextView tv_money;
	}
}
