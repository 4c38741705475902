/*
 * Shows a small quantity editor as a popup, built from the shopcart number layout and filled with
 * a starting count. The plus and minus buttons rewrite the text field by one, a text watcher puts
 * any count below 1 back to 1, and cancel dismisses. This class attaches no listener to the
 * confirm view: callers attach their own to the public tv_ok and read the value through
 * getCurrentNum.
 */
package com.zm.huoxiaoxiao.main.shopcart;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.common.Common;

public class ChangeNumPopupWindow extends PopupWindow {

	public EditText et_num;
	public TextView tv_ok;
	public TextView tv_cancel;
	public View layout_num_add;
	public View layout_num_del;
	public View contentView;

	public ChangeNumPopupWindow(Context context, String num) {
		super();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate((R.layout.shopcart_modity_num_dialog),
				null);
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// init must run after setContentView, because it looks the views up in contentView. It
		// must also run before setText, so the watcher is already in place when the starting count
		// is written.
		init();
		et_num.setText(num);
	}

	public void init() {
		et_num = contentView.findViewById(R.id.edt_num);
		tv_ok = contentView.findViewById(R.id.tv_ok);
		tv_cancel = contentView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout_num_add = contentView.findViewById(R.id.layout_num_add);
		layout_num_del = contentView.findViewById(R.id.layout_num_del);
		layout_num_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				String strNum = et_num.getText().toString();
				int nNum = Common.parseInt(strNum);
				// This can reach 0; for example "1" becomes "0". setText then fires the watcher
				// below, which turns it back into "1".
				nNum = nNum - 1;
				et_num.setText(String.valueOf(nNum));
			}
		});
		layout_num_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				String strNum = et_num.getText().toString();
				int nNum = Common.parseInt(strNum);
				nNum = nNum + 1;
				et_num.setText(String.valueOf(nNum));
			}
		});
		et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String strNum = et_num.getText().toString();
				int nNum = Common.parseInt(strNum);
				// A count below 1 is put back to 1 in the field; an empty field is left for typing
				// (getCurrentNum reads it as "1").
				if (nNum < 1 && !strNum.isEmpty()) {
					nNum = 1;
					// Replacing the text enters afterTextChanged again, but the new text parses to
					// 1, so the condition fails and it stops after one extra round.
					s.replace(0, s.length(), String.valueOf(nNum));
				}
			}
		});
	}

	public String getCurrentNum() {
		if (et_num == null
				|| et_num.getText().toString().isEmpty()) {
			return "1";
		}
		return et_num.getText().toString();
	}

	public void show(View v) {
		if (contentView == null) {
			return;
		}
		// Works as a toggle: calling it while the popup is showing dismisses it instead.
		if (!this.isShowing()) {
			showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}

}
