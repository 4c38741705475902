/*
 * Builds the rows of ShareHolderActivity's list. Each row shows a name, the amount with "元" added,
 * and a ranking cell. A row whose id matches the first, second or third entry of top3_list gets
 * the no1, no2 or no3 image. Any other row shows position + 1 on white. Row views are reused
 * through a holder kept in the view's tag.
 */
package com.zm.huoxiaoxiao.main.me.shareholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.ProfitInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareHolderAdapter extends BaseAdapter {
    private Context context;
    private List<ProfitInfo> list = new ArrayList<>();
    private List<ProfitInfo> top3_list = new ArrayList<>();

    public ShareHolderAdapter(Context context, List<ProfitInfo> list, List<ProfitInfo> top3_list)
    {
        this.context = context;
        this.list = list;
        this.top3_list = top3_list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem does not check for null.
        return list == null ? 0 : list.size();
    }

    @Override
    public ProfitInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids stay the same only while the list order does not
        // change.
        return list == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyGridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shareholder, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_profit = convertView.findViewById(R.id.tv_profit);
            viewHolder.tv_ranking = convertView.findViewById(R.id.tv_ranking);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        ProfitInfo info = getItem(position);
        viewHolder.tv_name.setText(info.getName());
        viewHolder.tv_profit.setText(info.getMoney() + "元");
        // top3_list must hold at least three entries, because get(1) or get(2) on a shorter list
        // throws IndexOutOfBoundsException. Rows are matched by id string, so the medals follow
        // the order of top3_list, not the row position.
        if(info.getId().equals(top3_list.get(0).getId()))
        {
            // Clears any number left over from a reused row before the medal image is shown.
            viewHolder.tv_ranking.setText("");
            viewHolder.tv_ranking.setBackgroundResource(R.mipmap.no1);
        }
        else if(info.getId().equals(top3_list.get(1).getId()))
        {
            viewHolder.tv_ranking.setText("");
            viewHolder.tv_ranking.setBackgroundResource(R.mipmap.no2);
        }
        else if(info.getId().equals(top3_list.get(2).getId()))
        {
            viewHolder.tv_ranking.setText("");
            viewHolder.tv_ranking.setBackgroundResource(R.mipmap.no3);
        }
        else {
            // For example, position 4 with no top-three match shows "5". The white background
            // replaces any medal image left on a reused view.
            viewHolder.tv_ranking.setText(String.valueOf(position + 1));
            viewHolder.tv_ranking.setBackgroundResource(R.color.white);
        }

        return convertView;

    }

    /**
     * The holder is stored with setTag, so findViewById runs only when a row view is first
     * inflated.
     */
    private static class MyGridViewHolder {
        TextView tv_name;
        TextView tv_profit;
        TextView tv_ranking;
    }


}
