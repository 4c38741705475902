/*
 * Binds a list of OrderInfo records to ListView rows, one order per row, showing its product,
 * buyer details and a status that depends on both the order's sta value and the list mode chosen
 * at construction. getView inflates a row only when none is recycled, caches its views in a holder
 * kept as the row's tag, then rebinds every field and click handler for the current position.
 * Confirm-send and confirm-receive taps go out through the onConfirmListener passed to the
 * constructor, while product and express taps start activities directly. The data list is held as
 * passed and only read, so callers change it and then refresh the adapter.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.OrderInfo;
import com.zm.huoxiaoxiao.main.home.product.DragProductDetailActivity;
import com.zm.huoxiaoxiao.main.me.express.ExpressActivity;
import com.zm.huoxiaoxiao.util.DisplayImageOptionsMgr;
import com.zm.huoxiaoxiao.util.ExtraUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * Used only to get the LayoutInflater for new rows; the click handlers take their Context from
     * the tapped view instead.
     */
    private Context context;
    private List<OrderInfo> mList;
    /**
     * Only the value 0 is tested, so any other value, such as 1 or 2, selects the all-orders
     * layout.
     */
    private int state;// 0待发货列表 其他为全部列表
    /**
     * Holds the looked-up views of one inflated item_order row, so findViewById runs once per row
     * view rather than on every bind.
     */
    private static class MyGridViewHolder {
        private TextView tv_orderNo;//订单编号
        private TextView tv_state;//订单状态
        private View layout_showDetail;//显示订单详情
        private View layout_detail;//订单详情布局
        private ImageView img_detail; //订单详情箭头

        //商品布局
        private View view_pro;//商品详情頁布局
        private ImageView img_prodect;//商品图片
        private TextView tv_proName;//商品名称
        private TextView tv_proPrice;//商品售价
        private TextView tv_guige;//商品规格
        private TextView tv_num;//商品数量

        //订单详情
        private TextView tv_name;//收货人
        private TextView tv_phone;//联系电话
        private TextView tv_address;//收货地址
        private TextView tv_note;//备注
        private TextView tv_createTime;//下单时间
        private TextView tv_sendTime;//发货时间
        private TextView tv_all;//总价

        private TextView tv_unSend;//未发货
        private TextView tv_alreadySend;//已发货
        private View layout_unsend;//未发货布局
        private View layout_express;//已发货布局
        private TextView tv_express;//物流
        private TextView tv_goExpress;//查看物流
        private TextView tv_confirmReceive;//确认收货
        private TextView tv_confirmSend;//确认发货按钮
    }

    /**
     * Null when built with the single-argument constructor; the click handlers check for null, so
     * taps on the confirm buttons then do nothing.
     */
    private onConfirmListener listener;

    /**
     * Each callback receives the OrderInfo of the tapped row; the adapter changes nothing itself,
     * so a new status appears only after the data is rebound.
     */
    public interface onConfirmListener{
        void onConfirmSend(OrderInfo info);
        void onConfirmReceive(OrderInfo info);
    }
    /**
     * type becomes state: 0 gives the pending-shipment layout, and any other value gives the full
     * order list.
     */
    public OrderAdapter(Context context, List<OrderInfo> list,onConfirmListener listener,int type) {
        this.context = context;
        this.mList = list;
        this.listener = listener;
        this.state = type;
    }

    /**
     * Leaves the list, listener and state unset, and no member sets them later, so getCount stays
     * 0 and this adapter shows no rows.
     */
    public OrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which keeps the ListView from calling getItem or getView on
        // it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        // No bounds check is made, so callers must pass a position below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever items are inserted or removed above a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyGridViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so item_order is inflated and its
        // views cached; otherwise the holder stored in the tag by an earlier call is reused.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            viewHolder.tv_orderNo = convertView.findViewById(R.id.tv_orderNo);
            viewHolder.tv_state = convertView.findViewById(R.id.tv_state);
            viewHolder.layout_showDetail = convertView.findViewById(R.id.layout_showDetail);
            viewHolder.layout_detail = convertView.findViewById(R.id.layout_detail);
            viewHolder.img_detail = convertView.findViewById(R.id.img_detail);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_address = convertView.findViewById(R.id.tv_address);
            viewHolder.tv_note = convertView.findViewById(R.id.tv_note);
            viewHolder.tv_createTime = convertView.findViewById(R.id.tv_createTime);
            viewHolder.tv_sendTime = convertView.findViewById(R.id.tv_sendTime);
            viewHolder.tv_express = convertView.findViewById(R.id.tv_express);
            viewHolder.tv_all = convertView.findViewById(R.id.tv_all);
            viewHolder.tv_goExpress = convertView.findViewById(R.id.tv_goExpress);
            viewHolder.tv_confirmReceive = convertView.findViewById(R.id.tv_confirmReceive);

            viewHolder.tv_unSend = convertView.findViewById(R.id.tv_unSend);
            viewHolder.tv_alreadySend = convertView.findViewById(R.id.tv_alreadySend);
            viewHolder.layout_unsend = convertView.findViewById(R.id.layout_unsend);
            viewHolder.layout_express = convertView.findViewById(R.id.layout_express);
            viewHolder.tv_confirmSend = convertView.findViewById(R.id.tv_confirmSend);

            viewHolder.tv_proName = convertView.findViewById(R.id.tv_proName);
            viewHolder.tv_proPrice = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_guige = convertView.findViewById(R.id.tv_proGuige);
            viewHolder.tv_num = convertView.findViewById(R.id.tv_count);
            viewHolder.img_prodect = convertView.findViewById(R.id.img_product);

            viewHolder.view_pro = convertView.findViewById(R.id.view_pro);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        // Everything below runs on every bind, new or recycled, so a view must be set for each
        // case or it keeps the value from the order it showed last.
        final OrderInfo info = getItem(position);

        // Joins order_id and id with no separator; for example, order_id "A12" and id 7 give
        // "订单号:A127".
        viewHolder.tv_orderNo.setText("订单号:" + info.getOrder_id()+ info.getId());

        viewHolder.tv_proName.setText(info.getName());
        viewHolder.tv_proPrice.setText("¥" + info.getPrice());
        viewHolder.tv_num.setText("x" + info.getNum());

        // The image is loaded through the shared ImageLoader singleton, using the options returned
        // by DisplayImageOptionsMgr.
        ImageLoader.getInstance().displayImage(info.getImgPath(),
                viewHolder.img_prodect, DisplayImageOptionsMgr.getOptionsWithoutImageOnLoading());

        viewHolder.tv_guige.setText(info.getFormat_name());

        // Every bind starts with the details closed, so a reused row does not show another
        // order's open state. The handler toggles on whatever visibility the detail layout has at
        // click time, and swaps the arrow icon to match.
        viewHolder.layout_detail.setVisibility(View.GONE);
        viewHolder.img_detail.setImageResource(R.mipmap.down_order);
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

        viewHolder.tv_name.setText(info.getUserName());
        viewHolder.tv_phone.setText(info.getPhoneNumber());
        // The two address parts are joined by a comma; for example, "District" and "Room 3" become
        // "District,Room 3".
        viewHolder.tv_address.setText(info.getUserAddr()+","+info.getUserAddrDetails());
        viewHolder.tv_createTime.setText(info.getTime());
        // In pending-shipment mode only sta 1 counts as waiting. Every other sta value is labelled
        // as shipped, with the confirm-send button hidden and layout_unsend shown.
        if(state == 0){//代表待发货列表
            if(info.getSta() ==1){//待发货
                viewHolder.tv_confirmSend.setVisibility(View.VISIBLE);
                viewHolder.tv_alreadySend.setVisibility(View.GONE);
                viewHolder.tv_state.setText("待发货");
                viewHolder.layout_unsend.setVisibility(View.GONE);
                viewHolder.layout_express.setVisibility(View.GONE);
            }else{//代表已发货
                viewHolder.tv_state.setText("已发货");
                viewHolder.tv_alreadySend.setVisibility(View.GONE);
                viewHolder.tv_confirmSend.setVisibility(View.GONE);
                viewHolder.layout_unsend.setVisibility(View.VISIBLE);
                viewHolder.layout_express.setVisibility(View.GONE);
            }
        }else{//代表全部列表
            // Confirm-send and the shipped marker are hidden for every status in the full list, so
            // only the label and the shipping panels vary below.
            viewHolder.tv_alreadySend.setVisibility(View.GONE);
            viewHolder.tv_confirmSend.setVisibility(View.GONE);
            if(info.getSta() == 1){//待发货
                viewHolder.tv_state.setText("待发货");
            }else if(info.getSta() == 2){
                viewHolder.tv_state.setText("待收货");
            }else if(info.getSta() ==3) {
                viewHolder.tv_state.setText("已完成");
            }else if(info.getSta() ==4) {
                viewHolder.tv_state.setText("超时已收货");
            }
            // sta 1 hides both shipping panels. sta 2 shows them with the express number, the send
            // time and confirm-receive. sta 3 and 4 show the same panels without confirm-receive.
            if(info.getSta() == 1){//待发货，此区域不显示
                viewHolder.layout_unsend.setVisibility(View.GONE);
                viewHolder.layout_express.setVisibility(View.GONE);
                viewHolder.tv_goExpress.setVisibility(View.GONE);
                viewHolder.tv_confirmReceive.setVisibility(View.GONE);
                viewHolder.tv_unSend.setVisibility(View.GONE);
            }else if(info.getSta() ==2){//待收货
                viewHolder.layout_unsend.setVisibility(View.VISIBLE);
                viewHolder.layout_express.setVisibility(View.VISIBLE);
                viewHolder.tv_unSend.setVisibility(View.GONE);
                viewHolder.tv_confirmReceive.setVisibility(View.VISIBLE);
                viewHolder.tv_express.setText(info.getExpress_no());
                viewHolder.tv_sendTime.setText(info.getSendTime());
                viewHolder.tv_goExpress.setVisibility(View.GONE);
            }else if(info.getSta() == 3||info.getSta() ==4) {//已完成和超时已收货
                viewHolder.layout_unsend.setVisibility(View.VISIBLE);
                viewHolder.layout_express.setVisibility(View.VISIBLE);
                viewHolder.tv_sendTime.setText(info.getSendTime());
                viewHolder.tv_express.setText(info.getExpress_no());
                viewHolder.tv_confirmReceive.setVisibility(View.GONE);
                viewHolder.tv_unSend.setVisibility(View.GONE);
                viewHolder.tv_goExpress.setVisibility(View.GONE);
            }

        }
        // Handlers are set again on every bind so that a recycled row acts on its current order;
        // the final info captured here is the one passed to the listener.
        viewHolder.tv_confirmSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConfirmSend(info);
                }
            }
        });

        viewHolder.tv_confirmReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConfirmReceive(info);
                }
            }
        });

        // Tapping the product area opens DragProductDetailActivity for this order's goods id,
        // passed under ExtraUtil.EXTRA_goodsId and started from the view's own Context.
        viewHolder.view_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DragProductDetailActivity.class);
                intent.putExtra(ExtraUtil.EXTRA_goodsId,info.getGoods_id());
                v.getContext().startActivity(intent);
            }
        });
        viewHolder.tv_note.setText(info.getRemark());
        // With num 3 and allPrice 59.0 the text reads "共计3件商品,合计金额: ¥ 59.0(包邮)".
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
