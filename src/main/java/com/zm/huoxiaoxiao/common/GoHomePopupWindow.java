/*
 * Drop-down menu with home, sort and shop-cart entries. Each entry starts MainActivity with a
 * fragment_index extra and then dismisses the popup. show anchors the menu below a view, or closes
 * it if it is already open.
 */
package com.zm.huoxiaoxiao.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.main.MainActivity;

public class GoHomePopupWindow extends PopupWindow {
	
	public View contentView;
	
	public View view_home,view_sort,view_shopcart;
	
	public GoHomePopupWindow(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate (R.layout.layout_popwin_gohome, null);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		init();
	}
	
	public void init() {
		// The public fields hold the entries with ids tv_home, tv_sort and tv_shopCart, typed as
		// plain View because only click handling is applied.
		view_home = contentView.findViewById(R.id.tv_home);
		view_sort = contentView.findViewById(R.id.tv_sort);
		view_shopcart = contentView.findViewById(R.id.tv_shopCart);
		
		view_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends index 0 for home; the sort and cart handlers below send 1 and 2. These
				// three values must line up with how MainActivity interprets fragment_index. The
				// clicked view's own context starts the activity.
				Intent intent = new Intent(view.getContext(), MainActivity.class);
				intent.putExtra("fragment_index", 0);
				view.getContext().startActivity(intent);
				dismiss();
			}
		});
		view_sort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), MainActivity.class);
				intent.putExtra("fragment_index", 1);
				view.getContext().startActivity(intent);
				dismiss();
			}
		});
		view_shopcart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(), MainActivity.class);
				intent.putExtra("fragment_index", 2);
				view.getContext().startActivity(intent);
				dismiss();
			}
		});
	}
	
	/**
	 * A second call while the menu is open closes it. Otherwise the menu appears as a drop-down
	 * under v.
	 */
	public void show(View v) {
		if (null == contentView)
			return;
		if (!this.isShowing())
			this.showAsDropDown(v);
		else
			this.dismiss();
	}

}
