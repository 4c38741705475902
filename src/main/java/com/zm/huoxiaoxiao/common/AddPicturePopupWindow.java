/*
 * Builds a popup from popwin_add_pic offering cancel, take-photo and select-picture choices,
 * horizontally centred on the anchor's window. Only cancel is wired here: it dismisses the popup.
 * The other two are public fields, so their click actions are attached from outside this class.
 */
package com.zm.huoxiaoxiao.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;

public class AddPicturePopupWindow extends PopupWindow {
	
	public View contentView;
	
	public TextView tv_cancel,tv_takePhoto,tv_selPic;
	
	/**
	 * init must run after contentView is inflated and set, because it looks up every child view
	 * inside contentView.
	 */
	public AddPicturePopupWindow(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate (R.layout.popwin_add_pic, null);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		init();
	}
	
	public void init() {
		tv_cancel = contentView.findViewById(R.id.tv_cancel);
		tv_takePhoto = contentView.findViewById(R.id.tv_takePhoto);
		tv_selPic = contentView.findViewById(R.id.tv_selPic);
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Works as a toggle. A call while the popup is open dismisses it instead of showing it again,
	 * so two calls in a row open and then close it.
	 */
	public void show(View v) {
		if (null == contentView)
			return;
		if (!this.isShowing())
			this.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
		else
			this.dismiss();
	}

}
