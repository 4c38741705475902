/*
 * Collects the details of a new bank card: bank, opening branch, card number, ID number and holder
 * name. onCreate sets the layout, binds the annotated views with ButterKnife and then calls init.
 * init gives the add button a click handler that copies each field's text into the matching String
 * field and runs emptyJudge.
 */
package com.zm.huoxiaoxiao.main.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.util.ToastUtil;

/**      
* @ClassName: AddBankCardActivity 
* @Description: 添加银行卡
*
*/
public class AddBankCardActivity extends BaseNormalActionBarActivity {

	@BindView(R.id.tv_bankName)
	TextView tv_bankName;
	/** 开户行 */
	@BindView(R.id.et_openBank)
	EditText et_openBank;
	/** 银行卡号 */
	@BindView(R.id.et_cardNo)
	EditText et_cardNo;
	/** 身份证号 */
	@BindView(R.id.et_idNo)
	EditText et_idNo;
	/** 真实姓名 */
	@BindView(R.id.et_name)
	EditText et_name;
	@BindView(R.id.tv_add)
	TextView tv_add;
	private String bankName;
	private String openBank;
	private String cardNo;
	private String idNo;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		setTitle(R.string.title_activity_add_bankcard);
		// Binding must follow setContentView so the views exist, and must precede init, which uses
		// tv_add.
		ButterKnife.bind(this);
		init();
	}

	private void init(){
		tv_add.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				bankName=tv_bankName.getText().toString();
				openBank=et_openBank.getText().toString();
				cardNo=et_cardNo.getText().toString();
				idNo=et_idNo.getText().toString();
				name=et_name.getText().toString();
				if(emptyJudge()){
					
				}
			}
		});
		
	}
	
	/**
	 * Checks the fields in screen order and stops at the first empty one, showing its prompt and
	 * returning false; it returns true only when all five are filled. For example, with a bank
	 * chosen but no opening branch, only the branch prompt appears.
	 */
	private boolean emptyJudge(){
		
		// The bank name is a TextView, so it is checked directly; after trim, a value of only
		// spaces counts as empty.
		if(tv_bankName.getText().toString().trim().isEmpty()){
			ToastUtil.showLongToast(this, "请选择银行卡所属银行");
			return false;
		}else if(ToastUtil.showEmptyToast(this, et_openBank, "请输入开户行")){
			return false;
		}else if(ToastUtil.showEmptyToast(this, et_cardNo, "请输银行卡号")){
			return false;
		}else if(ToastUtil.showEmptyToast(this, et_idNo, "请输入身份证号")){
			return false;
		}else if(ToastUtil.showEmptyToast(this, et_name, "请输入持卡人姓名")){
			return false;
		}
		return true;
	}

	/**
	 * Overrides the base activity's message hook with no action, so messages sent to this screen
	 * are ignored.
	 */
	@Override
	public void dispatchHandler(Message msg) {

	}



}
