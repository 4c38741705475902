/*
 * Fills cells from item_product_home with GoodsInfo data: name, spec, a sale price and a
 * struck-through original price, each prefixed with ¥. The image is fetched asynchronously by the
 * Universal Image Loader singleton into the cell's ImageView. A block holding the total-price and
 * profit lines appears only when the logged-in user's type is 2. Cells are reused through a
 * MyGridViewHolder stored in the view tag, so every per-row setting is written on each bind.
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
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.bean.GoodsInfo;

import java.util.List;

public class HomeProductAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsInfo> mList;

	public HomeProductAdapter(Context context) {

		this.context = context;

	}
	public HomeProductAdapter(Context context,List<GoodsInfo> list) {

		this.context = context;
		this.mList = list;

	}
	@Override
	public int getCount() {

		return mList == null ? 0 : mList.size();
	}

	@Override
	public GoodsInfo getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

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
		// Plain string concatenation, so a null price shows as "¥null".
		viewHolder.tv_salePrice.setText("¥"+goodInfo.getPriceM());
		viewHolder.tv_originalPrice.setText("¥"+goodInfo.getPrices());
		viewHolder.tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 增加删除线
		// The image is loaded by URL on every bind, including for recycled cells.
		ImageLoader.getInstance().displayImage(goodInfo.getImgPath(), viewHolder.img_product);
		// Both texts are filled for every row, even when the enclosing block ends up hidden.
		viewHolder.tv_priceL.setText("销总价:¥"+goodInfo.getPriceL());
		viewHolder.tv_priceP.setText("利润:¥"+goodInfo.getPriceP());
		// Both branches set layout_pl's visibility. A recycled cell therefore never keeps the
		// state from another user type.
		if(AppUserInfo.getInstance().getType() == 2)
		{
			viewHolder.layout_pl.setVisibility(View.VISIBLE);
			// Inside the visible block the total-price line is hidden, so type-2 users see only
			// the profit line.
			viewHolder.tv_priceL.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.layout_pl.setVisibility(View.GONE);
		}
		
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
