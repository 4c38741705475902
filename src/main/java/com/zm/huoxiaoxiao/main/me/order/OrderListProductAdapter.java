/*
 * Shows the products of one order in that order row's nested list. The adapter starts with an
 * empty list, so a row drawn before setData shows no products. setData swaps in the order's
 * product list and asks the list to redraw. Each product row shows the name, the spec text, "¥"
 * and the price, "x" and the count, and an image loaded by ImageLoader into the recycled
 * ImageView.
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.OrderInfo;
import com.zm.huoxiaoxiao.bean.WaitPayOrderInfo;
import com.zm.huoxiaoxiao.util.DisplayImageOptionsMgr;
import com.zm.huoxiaoxiao.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one order, shown in the order row's nested list. One adapter serves a row view
 * for its whole life; setData swaps in the order the row now shows.
 */
public class OrderListProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starting with an empty list lets getCount answer before setData is first called.
     */
    private List<OrderInfo> mList = new ArrayList<>();

    public OrderListProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the products of order in listView, the list this adapter is set on.
     */
    public void setData(WaitPayOrderInfo order, NoScrollListView listView) {
        // Whatever list getProList returns is held directly; later changes to it show on the next
        // redraw.
        mList = order.getProList();
        // This makes the list view rebuild its rows for the new order.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // A product row is inflated and its views looked up once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_product, null);
            viewHolder.img_product = convertView.findViewById(R.id.img_product);
            viewHolder.tv_proName = convertView.findViewById(R.id.tv_proName);
            viewHolder.tv_guige = convertView.findViewById(R.id.tv_proGuige);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            // The count view's id is tv_count, while the holder field is named tv_num.
            viewHolder.tv_num = convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        OrderInfo info = getItem(position);
        viewHolder.tv_proName.setText(info.getName());
        viewHolder.tv_guige.setText(info.getFormat_name());
        // Price and count are shown without formatting, e.g. price 9.9 and num 2 give "¥9.9" and
        // "x2".
        viewHolder.tv_price.setText("¥" + info.getPrice());
        viewHolder.tv_num.setText("x" + info.getNum());
        // The image loads asynchronously with the options from DisplayImageOptionsMgr, so the text
        // above appears before the picture does.
        ImageLoader.getInstance().displayImage(info.getImgPath(),
                viewHolder.img_product, DisplayImageOptionsMgr.getOptionsWithoutImageOnLoading());
        return convertView;
    }

    private static class MyGridViewHolder {
        ImageView img_product;
        TextView tv_proName;
        TextView tv_guige;
        TextView tv_price;
        TextView tv_num;
    }
}
