/*
 * Lists the order lines on the confirm screen and lets the user type a remark for each one,
 * writing it straight into the item objects of the list it was given. Rows are recycled through a
 * holder stored in the view tag. Each bind fills the row and swaps in a fresh remark watcher,
 * which finds the current item through the EditText tag. The list is held by reference, so the
 * caller reads the remarks from the same objects.
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.ShopCartProductInfo;
import com.zm.huoxiaoxiao.common.Common;

import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
    private Context context;
    private List<ShopCartProductInfo> mList;
    /**
     * Caches a row's views; remarkWatcher is kept so the next bind of a recycled row can remove
     * it.
     */
    class MyGridViewHolder {
        ImageView img_product;
        TextView tv_proName,tv_guige,tv_price,tv_count,tv_proCount,tv_allPrice;
        EditText et_remark;
        TextWatcher remarkWatcher;
    }
    /**
     * Leaves mList null, so getCount reports 0 until a list is supplied another way.
     */
    public OrderProductAdapter(Context context) {
        this.context = context;
    }

    public OrderProductAdapter(Context context, List<ShopCartProductInfo> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0:mList.size();
    }

    @Override
    public ShopCartProductInfo getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are stable only while the list order is.
        return i;
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {
        MyGridViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder comes back
        // from the tag.
        if(convertView == null) {
            holder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_order,null);
            holder.img_product = convertView.findViewById(R.id.img_product);
            holder.tv_proName = convertView.findViewById(R.id.tv_proName);
            holder.tv_guige = convertView.findViewById(R.id.tv_proGuige);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_count = convertView.findViewById(R.id.tv_count);
            holder.et_remark = convertView.findViewById(R.id.et_remark);
            holder.tv_allPrice = convertView.findViewById(R.id.tv_allProductPrice);
            holder.tv_proCount = convertView.findViewById(R.id.tv_proCount);
            convertView.setTag(holder);
        }else {
            holder = (MyGridViewHolder) convertView.getTag();
        }
        ShopCartProductInfo shopCartProductInfo = getItem(position);
        // The tag always holds the item this row shows now, so a recycled row's watcher edits the
        // right item.
        holder.et_remark.setTag(shopCartProductInfo);
        holder.tv_proName.setText(shopCartProductInfo.getName());
        holder.tv_count.setText("x"+shopCartProductInfo.getNum());
        holder.tv_guige.setText(shopCartProductInfo.getFormatName());
        ImageLoader.getInstance().displayImage(shopCartProductInfo.getImg(),holder.img_product);
        holder.tv_price.setText("¥"+shopCartProductInfo.getPrice());
        holder.tv_proCount.setText("共计"+shopCartProductInfo.getNum()+"件商品,合计金额:");
        // The line total is computed from the unit price and the quantity, not taken from the
        // item.
        String totalPrice = Common.calculateTotalPrice(shopCartProductInfo.getPrice(), shopCartProductInfo.getNum());
        holder.tv_allPrice.setText("¥"+totalPrice);
        final MyGridViewHolder finalHolder = holder;
        // The previous bind's watcher comes off before the field shows this item's remark, so
        // watchers do not pile up on a reused row and showing the remark writes nothing back.
        holder.et_remark.removeTextChangedListener(holder.remarkWatcher);
        holder.et_remark.setText(shopCartProductInfo.getRemark());
        // The new watcher is stored in the holder so the next bind can detach it.
        holder.et_remark.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ShopCartProductInfo shopCartProductInfo = (ShopCartProductInfo) finalHolder.et_remark.getTag();
                String remark = finalHolder.et_remark.getText().toString();
                // A cleared field stores the remark "无" (none) rather than an empty string.
                if(remark == null || remark.isEmpty()) {
                    shopCartProductInfo.setRemark("无");
                }else {
                    shopCartProductInfo.setRemark(remark);
                }
            }
        });
        return convertView;
    }
}
