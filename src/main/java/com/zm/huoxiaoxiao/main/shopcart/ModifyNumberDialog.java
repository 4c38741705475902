/*
 * Shows the same quantity editor as a Dialog with the no-title style, filled with a starting
 * count. All four buttons go through one onClick switch. Plus and minus rewrite the field by one,
 * while cancel and confirm only dismiss. A text watcher shows a toast when the typed count is
 * below 1 or above 999. getCurrentNum returns the field text, or "1" when the field is empty.
 */
package com.zm.huoxiaoxiao.main.shopcart;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.ToastUtil;

public class ModifyNumberDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept for the toasts that the text watcher shows.
	 */
	private Context context;

	private View tv_cancel;

	public TextView tv_ok;

	public EditText edt_num;

	private View layout_num_add;
	private View layout_num_del;
	private String id = "";
	private int i = 0;

	public ModifyNumberDialog(Context context, String num) {
		super(context, R.style.notitle_dialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate((R.layout.shopcart_modity_num_dialog),
				null);
		setContentView(view);
		tv_cancel = view.findViewById(R.id.tv_cancel);
		tv_ok = view.findViewById(R.id.tv_ok);
		edt_num = view.findViewById(R.id.edt_num);
		edt_num.setText(num);
		layout_num_add = view.findViewById(R.id.layout_num_add);
		layout_num_del = view.findViewById(R.id.layout_num_del);
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		layout_num_add.setOnClickListener(this);
		layout_num_del.setOnClickListener(this);
		edt_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String strNum = edt_num.getText().toString();
				int nNum = Common.parseInt(strNum);
				// This check runs on every text change; for example "0" and "1000" both raise the
				// same short toast.
				if (nNum < 1) {
					nNum = 1;
					ToastUtil.showShortToast(context, "数量超出范围~");
				}
				if (nNum > 999) {
					ToastUtil.showShortToast(context, "数量超出范围~");
				}
			}
		});
	}

	public String getCurrentNum() {
		if (edt_num == null
				|| edt_num.getText().toString().isEmpty()) {
			return "1";
		}
		return edt_num.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.tv_cancel:
			this.dismiss();
			break;

		// tv_ok is public, and a view holds only one click listener. A caller that sets its own
		// listener on it replaces this case, so that caller must dismiss the dialog itself.
		case R.id.tv_ok:
			this.dismiss();
			break;
		case R.id.layout_num_add:
			String strNum1 = edt_num.getText().toString();
			int num1 = Common.parseInt(strNum1);
			num1 = num1 + 1;
			edt_num.setText(String.valueOf(num1));
			break;

		case R.id.layout_num_del:
			String strNum = edt_num.getText().toString();
			int nNum = Common.parseInt(strNum);
			nNum = nNum - 1;
			edt_num.setText(String.valueOf(nNum));
			break;
		default:
			break;
		}

	}

}
