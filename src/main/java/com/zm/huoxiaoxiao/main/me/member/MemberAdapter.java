/*
 * Binds each MemberInfo to an item_member row showing name, order count, integration and available
 * integration. Rows are recycled through a holder kept in the view's tag, and backgrounds
 * alternate by position. The adapter reads the caller's list directly, so the caller's changes
 * show after notifyDataSetChanged.
 */
package com.zm.huoxiaoxiao.main.me.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor's argument, which may be null.
     */
    private List<MemberInfo> list = new ArrayList<MemberInfo>();
    private Context context;

    public MemberAdapter(Context context, List<MemberInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view renders empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public MemberInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when the list is re-sorted.
        return list == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; a recycled row reuses the cached
        // references from its tag.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_member, null);
            viewHolder.tv_name = convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tv_orderCount = convertView
                    .findViewById(R.id.tv_orderCount);
            viewHolder.tv_jifenCount = convertView
                    .findViewById(R.id.tv_jifencount);
            viewHolder.tv_remainJifen = convertView
                    .findViewById(R.id.tv_jifenRemain);
            viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        // getItem does not check for null, but getCount returns 0 for a null list, so getView is
        // not asked for rows then.
        MemberInfo info = getItem(position);
        viewHolder.tv_name.setText(info.getName());
        viewHolder.tv_orderCount.setText(String.valueOf(info.getNum()));
        viewHolder.tv_jifenCount.setText(String.valueOf(info.getIntegration()));
        viewHolder.tv_remainJifen.setText(String.valueOf(info
                .getIntegrationAbled()));

        // Even positions (0, 2, …) are white and odd ones (1, 3, …) are f0f0f0. The color is set
        // on every bind because a recycled row keeps the color of its last position.
        if (position % 2 == 0) {
            viewHolder.layout_item.setBackgroundColor(convertView
                    .getResources().getColor(R.color.white));
        } else {
            viewHolder.layout_item.setBackgroundColor(convertView
                    .getResources().getColor(R.color.c_f0f0f0));
        }
        return convertView;
    }

    private static class MyGridViewHolder {
        TextView tv_name, tv_orderCount, tv_jifenCount, tv_remainJifen;
        View layout_item;
    }
}
