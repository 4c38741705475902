/*
 * Fills cells from the same item_product_home layout as the home list, binding name, spec, ¥ sale
 * price, struck-through ¥ original price and a URL image. The price and profit block is hidden on
 * every bind whatever the user type, so the price and profit lines never appear here. Recycled
 * cells reuse a MyGridViewHolder kept in the view tag, and a null list gives zero rows.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.GoodsInfo;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsInfo> mList;

	public ProductAdapter(Context context) {

		this.context = context;

	}
	public ProductAdapter(Context context,List<GoodsInfo> list) {

		this.context = context;
		this.mList = list;

	}
	@Override
	public int getCount() {

		return mList == null ? 0 : mList.size();
	}

	@Override
	public GoodsInfo getItem(int position) {

		// There is no null check here; getCount returns 0 for a null list, so no position is
		// requested.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new MyGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_home, null);
			viewHolder.img_product = convertView
					.findViewById(R.id.img_product);
			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_specification = convertView.findViewById(R.id.tv_specification);
			viewHolder.tv_originalPrice = convertView.findViewById(R.id.tv_originalPrice);
			viewHolder.tv_salePrice  = convertView.findViewById(R.id.tv_salePrice);
			viewHolder.tv_priceL  = convertView.findViewById(R.id.tv_priceL);
			viewHolder.tv_priceP  = convertView.findViewById(R.id.tv_priceP);
			viewHolder.layout_pl  = convertView.findViewById(R.id.layout_pl);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(MyGridViewHolder)convertView.getTag();
		}
		GoodsInfo goodInfo=getItem(position);
		viewHolder.tv_name.setText(goodInfo.getName());
		viewHolder.tv_specification.setText(goodInfo.getFormatName());
		viewHolder.tv_salePrice.setText("¥"+goodInfo.getPriceM());
		viewHolder.tv_originalPrice.setText("¥"+goodInfo.getPrices());
		// setFlags overwrites all paint flags with strike-through only, so it is reapplied on each
		// bind.
		viewHolder.tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 增加删除线
		ImageLoader.getInstance().displayImage(goodInfo.getImgPath(), viewHolder.img_product);
		// The block is hidden on every bind, including for recycled cells.
		viewHolder.layout_pl.setVisibility(View.GONE);
		
		return convertView;
	}
	
	private static class MyGridViewHolder {
		ImageView img_product;
		TextView tv_name;
		TextView tv_specification;
		TextView tv_originalPrice;
		TextView tv_salePrice;
		TextView tv_priceL;
		TextView tv_priceP;
		View layout_pl;
	}
}
