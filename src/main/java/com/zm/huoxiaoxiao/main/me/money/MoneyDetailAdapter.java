/*
 * Lists balance records from a list the caller owns and refills in place, with one row per record
 * showing its name, its time and the getInteStr text. Row views are inflated once and then
 * recycled through a holder kept in the view's tag, so only the text is set on each call.
 */
package com.zm.huoxiaoxiao.main.me.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.BalanceInfo;

import java.util.List;

/**
 * One row per balance record: what it was, when, and the amount as the server words it. Keeps the
 * caller's list, which is refilled in place before notifyDataSetChanged.
 */
public class MoneyDetailAdapter extends BaseAdapter {
    private Context context;
    private List<BalanceInfo> mList;

    public MoneyDetailAdapter(Context context, List<BalanceInfo> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be set before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BalanceInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // A row is inflated only when there is no recycled view. Its TextViews are cached in the
        // holder so later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_money_detail, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        BalanceInfo info = getItem(position);
        viewHolder.tv_name.setText(info.getName());
        viewHolder.tv_time.setText(info.getTime());
        // The amount text is shown exactly as getInteStr returns it, so any sign or currency mark
        // has to be part of that string.
        viewHolder.tv_money.setText(info.getInteStr());
        return convertView;
    }

    private static class MyGridViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_money;
    }
}
