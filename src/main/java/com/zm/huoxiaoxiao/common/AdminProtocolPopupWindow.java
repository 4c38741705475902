/*
 * Shows a horizontally centred protocol popup from popwin_admin_protocol. Its single OK button
 * dismisses it, and show switches it between open and closed.
 */
package com.zm.huoxiaoxiao.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zm.huoxiaoxiao.R;

public class AdminProtocolPopupWindow extends PopupWindow {
	
	public View contentView;
	
	private Button btn_ok;
	
	/**
	 * Sizes and focus are set before init, and init needs contentView in place to find btn_ok.
	 */
	public AdminProtocolPopupWindow(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwin_admin_protocol, null);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		init();
	}
	
	public void init() {
		btn_ok = contentView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Calling this while the popup is open closes it rather than reopening it. Otherwise the popup
	 * opens horizontally centred with zero offsets on v's window.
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
