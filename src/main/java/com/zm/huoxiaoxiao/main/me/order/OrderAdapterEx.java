/*
 * Binds WaitPayOrderInfo records to ListView rows for orders awaiting payment, and each row holds
 * a nested NoScrollListView of its products. getView inflates item_order_ex only when no row is
 * recycled, and caches its views and a product adapter in a holder stored as the tag. On every
 * bind it resets the expand states, hands the order to the nested adapter and wires the pay
 * button. Tapping pay starts OrderPayActivity with the order's ids and total; the status label is
 * fixed and the shipping panels are always hidden. The list is held as passed and only read.
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.WaitPayOrderInfo;
import com.zm.huoxiaoxiao.main.me.express.ExpressActivity;
import com.zm.huoxiaoxiao.main.me.order.pay.OrderPayActivity;
import com.zm.huoxiaoxiao.widget.NoScrollListView;

import java.util.List;

public class OrderAdapterEx extends BaseAdapter {
    /**
     * Used only for the LayoutInflater; the click handlers start activities from the tapped view's
     * Context.
     */
    private Context context;
    private List<WaitPayOrderInfo> mList;

    /**
     * One per inflated row view, kept as its tag. It also owns the row's product adapter, so the
     * nested list and its adapter are created once and reused across binds.
     */
    private static class MyGridViewHolder {
        private TextView tv_orderNo; //订单编号
        private TextView tv_state; //订单状态
        private NoScrollListView listView_product; //商品列表
        private View layout_showDetail; //显示订单详情
        private View layout_detail; //订单详情布局
        private ImageView img_detail; //订单详情箭头

        //商品布局
        private ImageView img_prodect; //商品图片
        private TextView tv_proName; //商品名称
        private TextView tv_proPrice; //商品售价
        private TextView tv_guige; //商品规格
        private TextView tv_num; //商品数量

        //订单详情
        private TextView tv_name; //收货人
        private TextView tv_phone; //联系电话
        private TextView tv_address; //收货地址
        private TextView tv_createTime; //下单时间
        private TextView tv_sendTime; //发货时间
        private TextView tv_all; //总价

        private View layout_unsend; //未发货布局
        private View layout_express; //已发货布局
        private TextView tv_express; //物流
        private TextView tv_goExpress; //查看物流
        private TextView tv_confirmReceive; //确认收货
        private TextView tv_confirmSend; //确认发货
        private TextView tv_pay; // 去支付

        private View layout_goodsInfo;  // 商品列表项
        private ImageView img_goodDetail; //商品列表向下箭头

        /**
         * Created with the row's Context and attached to listView_product at inflate time; each
         * bind passes it the current order through setData.
         */
        private OrderListProductAdapter adapter; //商品列表的adapter
    }


    public interface onConfirmReceiveListener {
        void onConfirm(String orderId);
    }

    /**
     * The list is stored as given, and nothing in this adapter modifies it.
     */
    public OrderAdapterEx(Context context, List<WaitPayOrderInfo> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * No list is set and no member sets one later, so getCount stays 0.
     */
    public OrderAdapterEx(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never reached for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public WaitPayOrderInfo getItem(int position) {
        // No bounds check is made, so the position must be below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when items are inserted or removed above a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyGridViewHolder viewHolder;
        // Inflate and look up views only when there is no row to recycle; otherwise take the
        // holder stored in the tag.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_ex, null);
            viewHolder.tv_orderNo = convertView.findViewById(R.id.tv_orderNo);
            viewHolder.tv_state = convertView.findViewById(R.id.tv_state);
            viewHolder.listView_product = convertView.findViewById(R.id.listivew_product);
            viewHolder.layout_showDetail = convertView.findViewById(R.id.layout_showDetail);
            viewHolder.layout_detail = convertView.findViewById(R.id.layout_detail);
            viewHolder.img_detail = convertView.findViewById(R.id.img_detail);

            //订单详情
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_address = convertView.findViewById(R.id.tv_address);
            viewHolder.tv_createTime = convertView.findViewById(R.id.tv_createTime);
            viewHolder.tv_sendTime = convertView.findViewById(R.id.tv_sendTime);
            viewHolder.tv_express = convertView.findViewById(R.id.tv_express);
            viewHolder.tv_all = convertView.findViewById(R.id.tv_all);
            viewHolder.tv_goExpress = convertView.findViewById(R.id.tv_goExpress);
            viewHolder.tv_confirmReceive = convertView.findViewById(R.id.tv_confirmReceive);
            // The nested adapter is created and attached here, not on each bind, so a recycled row
            // keeps the same adapter object and only receives new data below.
            viewHolder.adapter = new OrderListProductAdapter(convertView.getContext());

            viewHolder.listView_product.setAdapter(viewHolder.adapter);

            viewHolder.layout_unsend = convertView.findViewById(R.id.layout_unsend);
            viewHolder.layout_express = convertView.findViewById(R.id.layout_express);
            viewHolder.tv_confirmSend = convertView.findViewById(R.id.tv_confirmSend);

            viewHolder.tv_proName = convertView.findViewById(R.id.tv_proName);
            viewHolder.tv_proPrice = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_guige = convertView.findViewById(R.id.tv_proGuige);
            viewHolder.tv_num = convertView.findViewById(R.id.tv_count);
            viewHolder.img_prodect = convertView.findViewById(R.id.img_product);
            viewHolder.tv_pay = convertView.findViewById(R.id.tv_pay);

            viewHolder.layout_goodsInfo = convertView.findViewById(R.id.layout_goodsInfo);
            viewHolder.img_goodDetail = convertView.findViewById(R.id.img_goodsDetail);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        // Everything below runs on every bind, so each view must be set again or it keeps the
        // state of the order it showed before.
        final WaitPayOrderInfo info = getItem(position);

        // Every bind starts with the product list open and the details closed, as inflated, so a
        // reused row does not show another order's state. The handler toggles the product list on
        // its visibility at click time and flips the arrow icon to match.
        viewHolder.listView_product.setVisibility(View.VISIBLE);
        viewHolder.img_goodDetail.setImageResource(R.mipmap.up_order);
        viewHolder.layout_detail.setVisibility(View.GONE);
        viewHolder.img_detail.setImageResource(R.mipmap.down_order);
        viewHolder.layout_goodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewHolder.listView_product.getVisibility() == View.GONE) {
                    viewHolder.listView_product.setVisibility(View.VISIBLE);
                    viewHolder.img_goodDetail.setImageResource(R.mipmap.up_order);
                }
                else {
                    viewHolder.listView_product.setVisibility(View.GONE);
                    viewHolder.img_goodDetail.setImageResource(R.mipmap.down_order);
                }

            }
        });

        viewHolder.tv_orderNo.setText("订单号:" + info.getOrderId());
        // The nested list view is passed along with the order on every bind, including for a
        // recycled row.
        viewHolder.adapter.setData(info, viewHolder.listView_product);

        viewHolder.tv_state.setText("待付款"); // 状态字段只有待付款
        // Rebound on each bind so that the captured info is this row's order. show_orderId gets
        // getOrderId, last_orderNo gets getId, last_price gets getAllPrice, and from is the
        // literal "unpay_order".
        viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), OrderPayActivity.class);
                intent.putExtra("show_orderId", info.getOrderId());
                intent.putExtra("last_orderNo", info.getId());
                intent.putExtra("last_price", info.getAllPrice());
                intent.putExtra("from", "unpay_order");
                v.getContext().startActivity(intent);
            }
        });

        // Toggles the order details on their visibility at click time, showing the up arrow when
        // open and the down arrow when closed.
        viewHolder.layout_showDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewHolder.layout_detail.getVisibility() == View.GONE){
                    viewHolder.layout_detail.setVisibility(View.VISIBLE);
                    viewHolder.img_detail.setImageResource(R.mipmap.up_order);
                }else{
                    viewHolder.layout_detail.setVisibility(View.GONE);
                    viewHolder.img_detail.setImageResource(R.mipmap.down_order);
                }
            }
        });

        viewHolder.tv_name.setText(info.getGetName());
        viewHolder.tv_phone.setText(info.getPhoneNumber());
        viewHolder.tv_address.setText(info.getAddr()+","+info.getAddrDetails());
        viewHolder.tv_createTime.setText(info.getTime());

        // Both panels are hidden on every bind whatever the order holds, so they never appear in
        // this list.
        viewHolder.layout_unsend.setVisibility(View.GONE);
        viewHolder.layout_express.setVisibility(View.GONE);

        // With num 2 and allPrice 30.5 the text reads "共计2件商品,合计金额: ¥ 30.5(包邮)".
        viewHolder.tv_all.setText("共计"+info.getNum()+"件商品,合计金额: ¥ "+info.getAllPrice()+"(包邮)");
        // Starts ExpressActivity with no extras, so it is given nothing that identifies this
        // order.
        viewHolder.tv_goExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ExpressActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

}
