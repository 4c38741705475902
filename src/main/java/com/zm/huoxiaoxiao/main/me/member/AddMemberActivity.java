/*
 * Collects a new member's name, phone and gender, confirms them in a popup and sends them to the
 * server. Tapping submit reads the fields into the activity's fields and checks that name and
 * phone are filled. It then shows ConfirmAddMerberPopupWindow over a dimmed screen, and the
 * popup's OK button calls Data2Server.addMember. The reply comes back through OnRunFinish, which
 * posts SUCC or ERROR to the activity's handler. dispatchHandler acts only on SUCC, by opening
 * MemberActivity and closing this screen.
 */
package com.zm.huoxiaoxiao.main.me.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.mypicker.DataPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class AddMemberActivity extends BaseNormalActionBarActivity implements
		Data2Server.OnRunFinishListener {
	@BindView(R.id.et_name)EditText et_name;
	@BindView(R.id.et_phone)EditText et_phone;
	@BindView(R.id.tv_gender)TextView tv_gender;
	@BindView(R.id.tv_password)TextView tv_password;
	@BindView(R.id.tv_submit)TextView tv_submit;
	/**
	 * Filled in init with two entries; the picker opens on index 0, so the first entry is the
	 * default highlighted choice.
	 */
	private List<String> sexList = new ArrayList<String>();
	private ConfirmAddMerberPopupWindow popupWindow;
	private Dialog chooseSexDialog;
	private String name;
	private String phone;
	private String gender;
	private String password;

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		// OnRunFinish posts SUCC only when the success flag is set. A failure arrives as ERROR,
		// falls to default, and leaves the form open.
		case RetStatus.SUCC:
			ToastUtil.showLongToast(this, "添加成功");
			Intent intent = new Intent(this,MemberActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_member);
		setTitle(R.string.title_activity_add_member);
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		sexList.add("男");
		sexList.add("女");
		et_phone.addTextChangedListener(new TextWatcher() {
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
				// Only an exact length of 11 hides the keyboard; a shorter or longer input leaves
				// it open.
				if (et_phone.getText().toString().length() == 11) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
				}
			}
		});
		tv_gender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChooseDialog(sexList);
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				name = et_name.getText().toString();
				phone = et_phone.getText().toString();
				// The fields are stored here because the OK listener below reads them later, after
				// the popup has been shown.
				gender = tv_gender.getText().toString();
				// 信息是否填写完整
				if (emptyJudge()) {
					// A new popup is built on every valid submit, and popupWindow is replaced, so
					// the OK listener always dismisses the one it belongs to.
					popupWindow = new ConfirmAddMerberPopupWindow(v
							.getContext(), name, phone, gender);
					popupWindow.tv_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							// emptyJudge does not check gender, so whatever tv_gender shows is
							// mapped here: "男" gives 1, and any other text, such as "女", gives 2.
							int sex = gender.equals("男") ? 1 : 2;
							Data2Server
									.addMember(getCommonViewOpt(),getHandler(), v.getContext(),name, phone, sex, AddMemberActivity.this);
						}
					});
					// This runs on every way the popup closes (OK, cancel or an outside tap), so
					// the dimming applied below is always undone.
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							Common.backgroundAlpha(AddMemberActivity.this, 1.0f);
						}
					});
					// Dimming is applied before show so the background is already faded when the
					// popup appears.
					Common.backgroundAlpha(AddMemberActivity.this, 0.6f);
					popupWindow.show(v);
				}
			}
		});
	}

	/**
	 * Returns true only when neither check reports an empty field; name is checked first, so at
	 * most one toast appears per submit.
	 */
	private boolean emptyJudge() {
		if(ToastUtil.showEmptyToast(this,et_name,"请填写姓名"))return false;
		if(ToastUtil.showEmptyToast(this,et_phone,"请填写手机号"))return false;
		return true;
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// The success flag parsed from the raw reply chooses the message code; the raw string
		// travels with the message either way.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	private void showChooseDialog(List<String> mlist) {
		DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
		// Each tap builds a new picker. Selecting an item writes its text into tv_gender, which
		// the submit handler later reads as the gender; cancelling leaves the current text.
		chooseSexDialog = builder
				.setData(mlist)
				.setSelection(0)
				.setTitle("取消")
				.setOnDataSelectedListener(
						new DataPickerDialog.OnDataSelectedListener() {
							@Override
							public void onDataSelected(String itemValue,
									int position) {
								tv_gender.setText(itemValue);
							}

							@Override
							public void onCancel() {

							}
						}).create();
		chooseSexDialog.show();
	}
}
