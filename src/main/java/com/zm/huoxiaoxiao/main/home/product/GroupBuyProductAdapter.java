/*
 * Binds a list of ProductInfo items to cells inflated from item_group_buy_product. Each new cell
 * keeps a MyGridViewHolder in its tag, so a recycled cell skips the findViewById lookups and is
 * only re-bound. A null list counts as empty, so an adapter built with the one-argument
 * constructor shows no rows.
 */
package com.zm.huoxiaoxiao.main.home.product;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.ProductInfo;

import java.util.List;

public class GroupBuyProductAdapter extends BaseAdapter {
	private Context context;
	private List<ProductInfo> mList;

	public GroupBuyProductAdapter(Context context) {

		this.context = context;

	}
	public GroupBuyProductAdapter(Context context,List<ProductInfo> list) {

		this.context = context;
		this.mList = list;

	}
	@Override
	public int getCount() {

		return mList == null ? 0 : mList.size();
	}

	@Override
	public ProductInfo getItem(int position) {

		// Unlike getCount, this has no null guard. The widget only asks for positions below
		// getCount, which is 0 for a null list.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so ids follow the row's place and not the product.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new MyGridViewHolder();
			// With a null root, the layout params declared on the item's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_buy_product, null);
			viewHolder.img_product = convertView
					.findViewById(R.id.img_product);
			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_originalPrice = convertView.findViewById(R.id.tv_originalPrice);
			viewHolder.tv_salePrice  = convertView.findViewById(R.id.tv_salePrice);
			viewHolder.tv_group = convertView.findViewById(R.id.tv_group);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(MyGridViewHolder)convertView.getTag();
		}
		ProductInfo info=getItem(position);
		viewHolder.tv_name.setText(info.getName());
		viewHolder.tv_salePrice.setText(info.getSalePrice());
		viewHolder.tv_originalPrice.setText(info.getOriginalPrice());
		// setFlags replaces the paint's whole flag set with strike-through. It is applied on every
		// bind, new or recycled.
		viewHolder.tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// getImgUrl goes to setImageResource, so it must return a drawable resource id.
		viewHolder.img_product.setImageResource(info.getImgUrl());
		return convertView;
	}
	
	private static class MyGridViewHolder {
		ImageView img_product;
		TextView tv_name;
		TextView tv_originalPrice;
		TextView tv_salePrice;
		TextView tv_group;
	}
}
