/*
 * Binds shopping cart items to list rows and passes each row action to an OnSubItemOptListener.
 * getView reuses rows through a view holder and, on every bind, wires the select area, the plus
 * and minus buttons and the count label to the item at that position. Tapping the count opens a
 * ChangeNumPopupWindow and leaves it to the listener to apply the confirmed value. The context
 * must be an Activity, because the popup path casts it to dim and restore the window background.
 */
package com.zm.huoxiaoxiao.main.shopcart;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.ShopCartProductInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.DisplayImageOptionsMgr;
import com.zm.huoxiaoxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车适配器
 * 
 * Lists cart items and reports selection and quantity changes to the listener. The plus and minus
 * buttons also update the item in place.
 */
public class ShopCartProductAdapter extends BaseAdapter {

	private Context context;
	private List<ShopCartProductInfo> mList = new ArrayList<ShopCartProductInfo>();
	private OnSubItemOptListener listener;

	public ShopCartProductAdapter(Context context,
			List<ShopCartProductInfo> mList, OnSubItemOptListener listener) {
		this.context = context;
		// Keeps the caller's list itself rather than a copy, so getCount and getItem reflect the
		// caller's changes to it.
		this.mList = mList;
		this.listener = listener;
	}

	/**
	 * The listener may be null. In that case plus and minus still change the row locally, and the
	 * other actions report nothing.
	 */
	public interface OnSubItemOptListener {
		void onAdd(final ShopCartProductInfo product, String num);

		void onSub(final ShopCartProductInfo product, String num);

		void onSel(final ShopCartProductInfo product, boolean isSelect);

		void onNumChange(final ShopCartProductInfo product, String num);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ShopCartProductInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		// A new row is inflated only when no recycled view is passed in. Otherwise the holder in
		// the tag is reused, so every value and listener below must be set again on each bind.
		if (view == null) {
			viewHolder = new MyGridViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_shopcart_product, null);
			viewHolder.img_product = view
					.findViewById(R.id.img_product);
			viewHolder.tv_name = view.findViewById(R.id.tv_proName);
			viewHolder.tv_specification = view
					.findViewById(R.id.tv_guige);
			viewHolder.tv_price = view.findViewById(R.id.tv_price);
			viewHolder.tv_num = view.findViewById(R.id.tv_num);
			viewHolder.tv_add = view.findViewById(R.id.tv_numAdd);
			viewHolder.tv_sub = view.findViewById(R.id.tv_numSub);
			viewHolder.img_select = view.findViewById(R.id.img_sel);
			viewHolder.layout_sel = view.findViewById(R.id.layout_sel);
			view.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) view.getTag();
		}
		// 设置列出来的资料
		ShopCartProductInfo info = getItem(position);
		viewHolder.tv_name.setText(info.getName());
		viewHolder.tv_price.setText("¥"+info.getPrice());
		ImageLoader.getInstance().displayImage(info.getImg(),
				viewHolder.img_product,
				DisplayImageOptionsMgr.getOptionsWithoutImageOnLoading());
		viewHolder.tv_specification.setText(info.getFormatName());

		viewHolder.tv_num.setText(String.valueOf(info.getNum()));
		// An isSelected of exactly "1" shows select_nor; any other value shows select_sel.
		if (info.getIsSelected().equals("1")) {
			viewHolder.img_select.setImageResource(R.mipmap.select_nor);
		} else {
			viewHolder.img_select.setImageResource(R.mipmap.select_sel);
		}
		viewHolder.layout_sel.setTag(info);
		viewHolder.img_select.setTag(info);
		viewHolder.tv_sub.setTag(info);
		viewHolder.tv_add.setTag(info);
		viewHolder.tv_num.setTag(info);
		viewHolder.layout_sel.setTag(R.id.layout_sel, position);
		viewHolder.img_select.setTag(R.id.img_sel, position);
		viewHolder.tv_sub.setTag(R.id.tv_numSub, position);
		viewHolder.tv_add.setTag(R.id.tv_numAdd, position);
		viewHolder.tv_num.setTag(R.id.tv_num, position);
		viewHolder.layout_sel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the item's current flag, true when it is "1". Neither the item nor the
				// icon is changed here.
				if (info.getIsSelected().equals("1")) {
					if (listener != null) {
						listener.onSel(info, true);
					}
				} else {
					if (listener != null) {
						listener.onSel(info, false);
					}
				}
			}
		});
		viewHolder.tv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				int num = Common.parseInt(info.getNum());
				num = num + 1;
				// The listener is told first, while the item still holds the old count. For
				// example, a count of "4" passes "5" to onAdd, and then the item and the label are
				// set to "5".
				if (listener != null) {
					listener.onAdd(info, String.valueOf(num));
				}

				info.setNum(String.valueOf(num));

				viewHolder.tv_num.setText(info.getNum());

			}
		});
		viewHolder.tv_sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lower limit is a string comparison with "1". At exactly "1", only a toast
				// shows and nothing is reported.
				if (info.getNum().equals("1")) {
					ToastUtil.showLongToast(v.getContext(), "数量不能再少了！");
				} else {
					int num = Common.parseInt(info.getNum());
					num = num - 1;
					if (listener != null) {
						listener.onSub(info, String.valueOf(num));
					}
					info.setNum(String.valueOf(num));
					viewHolder.tv_num.setText(info.getNum());
				}
			}
		});
		viewHolder.tv_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// During binding this tag was set to the same info object, so infoTag and info
				// refer to one item.
				final ShopCartProductInfo infoTag = (ShopCartProductInfo) v
						.getTag();
				final ChangeNumPopupWindow popupWindow = new ChangeNumPopupWindow(
						v.getContext(), info.getNum());
				popupWindow.tv_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String num = popupWindow.getCurrentNum();
						popupWindow.dismiss();
						Common.backgroundAlpha((Activity) context, 1.0f);
						// onNumChange gets the confirmed text, or "1" if the field was left empty.
						// Unlike plus and minus, this path updates neither the item nor the label.
						if (listener != null) {
							listener.onNumChange(infoTag, num);
						}
					}
				});
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						Common.backgroundAlpha((Activity) context, 1.0f);
					}
				});
				popupWindow.show(v);
				// The window is dimmed to 0.6 after the popup is shown. The dismiss listener
				// registered above brings it back to 1.0 however the popup closes, including a
				// touch outside it.
				Common.backgroundAlpha((Activity) context, 0.6f);
			}
		});

		return view;
	}

	private static class MyGridViewHolder {
		ImageView img_product;
		TextView tv_name;
		TextView tv_specification;
		TextView tv_price;
		TextView tv_sub;
		TextView tv_num;
		TextView tv_add;
		ImageView img_select;
		View layout_sel;
	}
}
