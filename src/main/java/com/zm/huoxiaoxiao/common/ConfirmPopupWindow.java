/*
 * Shows a horizontally centred confirm popup with a caller-supplied message, an OK action and a
 * cancel action. Cancel dismisses the popup. OK gets no listener here; it is reached through the
 * public tv_ok field.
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

public class ConfirmPopupWindow extends PopupWindow {
	
	public View contentView;
	
	private String msg = "";
	
	public TextView tv_msg,tv_ok,tv_cancel;
	
	public ConfirmPopupWindow(Context context,String msg) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate (R.layout.layout_popwin_confirm, null);
		this.setContentView(contentView);
		// msg is stored before init, which copies it into tv_msg once. Changing the field
		// afterwards does not change the displayed text.
		this.msg = msg;
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		init();
	}
	
	public void init() {
		tv_msg = contentView.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		tv_ok = contentView.findViewById(R.id.tv_ok);
		tv_cancel = contentView.findViewById(R.id.tv_cancel);
		
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * A call while the popup is open dismisses it. Otherwise it is shown horizontally centred on
	 * v's window.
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
