/*
 * Supplies the rows of a tracking timeline list, one row per ExpressRecord with its text and time.
 * Views are recycled through a holder kept in each row's tag. The first row is drawn as the latest
 * status, with a red dot and red text and no gray marker. Every other row uses a gray dot, gray
 * text and a visible gray marker.
 */
package com.zm.huoxiaoxiao.main.me.express;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.ExpressRecord;

import java.util.List;

public class ExpressAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list, not a copy, so changes made to it show after the adapter is
     * notified.
     */
    private List<ExpressRecord> mList;

    public ExpressAdapter(List<ExpressRecord> mList, Context context) {
        super();
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ExpressRecord getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExpressRecord info = getItem(position);
        MyGridViewHolder holder = null;
        if (convertView == null) {
            holder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_express, null);
            holder.tv_content = convertView
                    .findViewById(R.id.tv_content);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.img_circle = convertView.findViewById(R.id.img_circle);
            holder.img_gray = convertView.findViewById(R.id.img_gray);
            convertView.setTag(holder);
        } else {
            holder = (MyGridViewHolder) convertView.getTag();
        }

        holder.tv_content.setText(info.getContent());
        holder.tv_time.setText(info.getTime());
        // Both branches set every styled property because a recycled view may come from either
        // kind of row; if a branch skipped one, a reused first-row view would keep its red styling
        // in a later row.
        if (position == 0) {
            holder.img_gray.setVisibility(View.GONE);
            holder.img_circle.setImageResource(R.mipmap.circle_express);
            holder.tv_content.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_fc4646));
            holder.tv_time.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_fc4646));
        } else {
            holder.img_gray.setVisibility(View.VISIBLE);
            holder.img_circle.setImageResource(R.mipmap.express_dot_gray);
            holder.tv_content.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_999999));
            holder.tv_time.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_999999));
        }
        return convertView;
    }

    /**
     * Caches the row's child views; img_gray is typed as View because only its visibility is
     * changed.
     */
    private static class MyGridViewHolder {
        TextView tv_content;
        TextView tv_time;
        ImageView img_circle;
        View img_gray;
    }
}
