/*
 * Password recovery screen with account and phone fields. Tapping next reads both fields again and
 * checks them with isEmpty, which shows a toast for the first blank field.
 */
package com.zm.huoxiaoxiao.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.util.ToastUtil;

public class ForgotPasswordActivity extends BaseNormalActionBarActivity {

	private EditText et_account,et_phone;
	private TextView tv_next;
	
	private String account,phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		setTitle("找回密码");
		init();
	}
	
	private void init() {
		et_account = findViewById(R.id.et_account);
		et_phone = findViewById(R.id.et_phone);
		tv_next = findViewById(R.id.tv_next);
		
		// These reads capture the fields at setup time. The click handler reads them again, so the
		// check sees what the user has typed since then.
		account = et_account.getText().toString();
		phone = et_phone.getText().toString();
		
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				account = et_account.getText().toString();
				phone = et_phone.getText().toString();
				if (!isEmpty())
					return;
				
			}
		});
		
	}
	
	/**
	 * Returns true only when both trimmed fields are non-empty. The account is checked first, so
	 * when both fields are blank only the user-name prompt appears.
	 */
	private boolean isEmpty() {
		boolean bFlag = false;
		if (account.trim().equals("")) {
			ToastUtil.showLongToast(ForgotPasswordActivity.this, "请输入用户名");
		} 
		else if (phone.trim().equals("")) {
			ToastUtil.showLongToast(ForgotPasswordActivity.this, "请输入手机号");
		}
		else
			bFlag = true;
		return bFlag;
	}

	@Override
	public void dispatchHandler(Message msg) {
		
	}

}
