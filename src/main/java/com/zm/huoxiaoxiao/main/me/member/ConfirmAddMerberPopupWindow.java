/*
 * Pops up a centered confirmation that shows the name, phone and gender it is given, with OK and
 * cancel buttons. The constructor stores the values, sizes the window to its content, and makes it
 * focusable and closable by an outside touch. It then calls init, which fills the views, so the
 * values must be stored before init runs. Cancel dismisses the popup, while tv_ok is public and
 * the caller attaches its own action to it.
 */
package com.zm.huoxiaoxiao.main.me.member;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;

public class ConfirmAddMerberPopupWindow extends PopupWindow {
	public View contentView;
	public TextView tv_name, tv_phoneNo, tv_gender, tv_pwd, tv_ok, tv_cancel;
	private String name, phone, sex;

	public ConfirmAddMerberPopupWindow(Context context, String name,
			String phone, String sex) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, because the PopupWindow itself holds the view once
		// setContentView is called.
		contentView = inflater.inflate(R.layout.popwin_add_member_confirm, null);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		this.name = name;
		this.phone = phone;
		this.sex = sex;
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 设置点击外部可以关闭窗口
		this.setOutsideTouchable(true);
		init();
	}

	// 界面控件初始化
	public void init() {
		tv_name = contentView.findViewById(R.id.tv_name);
		tv_phoneNo = contentView.findViewById(R.id.tv_phoneNo);
		tv_gender = contentView.findViewById(R.id.tv_gender);
		tv_pwd = contentView.findViewById(R.id.tv_pwd);
		tv_ok = contentView.findViewById(R.id.tv_ok);
		tv_cancel = contentView.findViewById(R.id.tv_cancel);
		tv_name.setText(name);
		tv_gender.setText(sex);
		tv_phoneNo.setText(phone);
		// Cancel only dismisses the popup; any dismiss listener the caller has set still runs.
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmAddMerberPopupWindow.this.dismiss();
			}
		});
	}

	// 窗口在中间显示，已显示时则关闭
	public void show(View parent) {
		// show toggles the popup: a call while it is already showing closes it instead of opening
		// it again.
		if (contentView != null) {
			if (!this.isShowing()) {
				showAtLocation(parent, Gravity.CENTER, 0, 0);
			} else {
				this.dismiss();
			}
		}
	}

}
