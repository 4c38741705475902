/*
 * Turns a list of ProSortInfo into item_sort cells, reusing recycled cells through a view holder
 * stored in each cell's tag.
 */
package com.zm.huoxiaoxiao.main.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.ProSortInfo;

import java.util.List;

/**
 * One cell per product category, showing its name. Keeps the caller's list, so positions are
 * indexes into it.
 */
public class SortAdapter extends BaseAdapter {
    private Context context;
    private List<ProSortInfo> mList;

    public SortAdapter(Context context, List<ProSortInfo> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProSortInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // A null convertView means no recycled cell: inflate one and cache its TextView; otherwise
        // reuse the cached holder and skip findViewById.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        // Every call overwrites the name, so a recycled cell never shows the previous item's text.
        viewHolder.tv_name.setText(getItem(position).getName());
        return convertView;
    }

    private static class MyGridViewHolder {
        TextView tv_name;
    }
}
