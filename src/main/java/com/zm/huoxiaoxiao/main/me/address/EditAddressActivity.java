/*
 * Edits a saved delivery address. onCreate reads the AddressInfo from the intent and fills the
 * form from it. The user can pick a region in a popup and choose one of four tags; the OK button
 * then validates the fields and sends the edit with Data2Server. The chosen tag is stored in the
 * views themselves: its view is disabled and the others are enabled, and getTag turns that into a
 * code from 1 to 4. The server reply reaches OnRunFinish, which posts SUCC or ERROR to the
 * handler. initView must run before initData, because initData reads the enabled state that
 * initView sets.
 */
package com.zm.huoxiaoxiao.main.me.address;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.AddressInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.Checker;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EditAddressActivity extends BaseNormalActionBarActivity implements
		Data2Server.OnRunFinishListener {

	private EditText et_name;
	private EditText et_phone;
	private TextView tv_city;
	private View layout_sel_city;
	private EditText et_self_address;
	private TextView tv_tag_company;
	private TextView tv_tag_home;
	private TextView tv_tag_school;
	private TextView tv_tag_other;
	private TextView tv_ok;
	private PopwinCityPicker popwinCityPicker;
	private String name;
	private String phone;
	private String address;
	private String selfAddress;
	private String provinceName;
	private String provinceId;
	private String cityName;
	private String cityId;
	private String regionName;
	private String regionId;
	/**
	 * The address being edited; its id is sent with every save request.
	 */
	private AddressInfo info;

	/**
	 * Text name of the tag that was disabled when the screen opened; stays "" if the saved tag
	 * matched none.
	 */
	private String tag = "";
	private int flag = 0;
	private int REQ_ADD = 1;


	private String ids = "";
	private List<TextView> listTextViewTag = new ArrayList<TextView>();
	/**
	 * Numeric tag code sent to the server. It is 0 until getTag finds a disabled view, and it
	 * keeps its last value if none is disabled.
	 */
	private int tags = 0;

	@Override
	public void dispatchHandler(Message msg) {
		// OnRunFinish posts SUCC only on success, so the screen closes only then. A failure posts
		// ERROR and the screen stays open.
		switch (msg.what) {
		case RetStatus.SUCC:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		setTitle("地址编辑");
		info = getIntent().getParcelableExtra("addressInfo");
		initView();
		initData();
	}

	private void initView() {
		et_name = findViewById(R.id.et_name);
		et_phone = findViewById(R.id.et_phone);
		tv_city = findViewById(R.id.tv_city);
		et_self_address = findViewById(R.id.et_self_address);
		layout_sel_city = findViewById(R.id.layout_sel_city);
		tv_tag_company = findViewById(R.id.tv_tag_company);
		tv_tag_home = findViewById(R.id.tv_tag_home);
		tv_tag_school = findViewById(R.id.tv_tag_school);
		tv_tag_other = findViewById(R.id.tv_tag_other);
		tv_ok = findViewById(R.id.tv_ok);

		et_name.setText(info.getName());
		et_phone.setText(info.getPhone());
		tv_city.setText(info.getAddr());
		et_self_address.setText(info.getAddrDetails());

		// The saved tag, as text or as its code "1" to "4", is shown by disabling its view. A tag
		// outside these leaves every view enabled. info and its tags must be non-null, or this throws.
		if (info.getTags().equals("家") || info.getTags().equals("1")) {
			tv_tag_home.setEnabled(false);
			tv_tag_company.setEnabled(true);
			tv_tag_school.setEnabled(true);
			tv_tag_other.setEnabled(true);
		} else if (info.getTags().equals("公司") || info.getTags().equals("2")) {
			tv_tag_company.setEnabled(false);
			tv_tag_school.setEnabled(true);
			tv_tag_home.setEnabled(true);
			tv_tag_other.setEnabled(true);
		} else if (info.getTags().equals("学校") || info.getTags().equals("3")) {
			tv_tag_school.setEnabled(false);
			tv_tag_home.setEnabled(true);
			tv_tag_company.setEnabled(true);
			tv_tag_other.setEnabled(true);
		} else if (info.getTags().equals("其他") || info.getTags().equals("4")) {
			tv_tag_other.setEnabled(false);
			tv_tag_home.setEnabled(true);
			tv_tag_company.setEnabled(true);
			tv_tag_school.setEnabled(true);

		}
	}

	private void initData() {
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
				// hide the keyboard once a full 11-digit phone number is entered
				if (et_phone.getText().toString().length() == 11) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
				}

			}

		});

		// These values are read once at open and are overwritten on each OK click before use.
		name = et_name.getText().toString();
		phone = et_phone.getText().toString();
		selfAddress = et_self_address.getText().toString();

		layout_sel_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker is built on every click, so each opening starts fresh.
				popwinCityPicker = new PopwinCityPicker(v.getContext());
				popwinCityPicker.show(v);
				popwinCityPicker.pickerView
						.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {

							@Override
							public void onSureClick(String address,
									String provinceCode, String cityCode,
									String districtCode) {
								// Only the display text is kept; the province, city and district
								// codes are not stored, and the save request sends this text read
								// back from tv_city.
								tv_city.setText(address);
								popwinCityPicker.dismiss();
							}
						});
				popwinCityPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Sets the activity background back to full opacity, alpha 1f, whenever
						// the popup closes by any means.
						Common.backgroundAlpha(EditAddressActivity.this, 1f);
					}
				});
			}
		});

		// List order sets each listener's index: 0 home, 1 school, 2 company, 3 other. These
		// indexes are not the tag codes, which give company 2 and school 3.
		listTextViewTag.add(tv_tag_home);
		listTextViewTag.add(tv_tag_school);
		listTextViewTag.add(tv_tag_company);
		listTextViewTag.add(tv_tag_other);
		for (int i = 0; i < listTextViewTag.size(); i++) {
			listTextViewTag.get(i).setOnClickListener(
					new MyOnClickListener(i));

		}

		// Checks run in the same order as getTag, so this text and the code from getTag name the
		// same tag.
		if (!tv_tag_home.isEnabled()) {
			tag = "家";
		} else if (!tv_tag_company.isEnabled()) {
			tag = "公司";
		} else if (!tv_tag_school.isEnabled()) {
			tag = "学校";
		} else if (!tv_tag_other.isEnabled()) {
			tag = "其他";
		}

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				name = et_name.getText().toString();
				phone = et_phone.getText().toString();
				address = tv_city.getText().toString();
				selfAddress = et_self_address.getText().toString();
				// Must run before the request so that tags matches the views as they are now, not
				// as they were at open.
				getTag();
				if (check()) {
					Data2Server.editAddress(getCommonViewOpt(), getHandler(),
							v.getContext(), info.getId(), phone, name, address,
							selfAddress, tags, EditAddressActivity.this);
				}

			}
		});

	}

	// the selected tag is the one whose view is disabled
	private void getTag() {

		// Example: after the school view is clicked (index 1), only school is disabled, so the
		// first two tests fail and tags becomes 3.
		if (!tv_tag_home.isEnabled()) {
			tags =1;
		} else if (!tv_tag_company.isEnabled()) {
			tags =2;
		} else if (!tv_tag_school.isEnabled()) {
			tags =3;
		} else if (!tv_tag_other.isEnabled()) {
			tags =4;
		}
	}

	/**
	 * Returns true only when every rule passes, and toasts the first rule that fails. The phone
	 * branch shows no toast here, so any message comes from Checker.checkPhone. Example: a detail
	 * address of 4 characters is rejected by the length rule.
	 */
	private boolean check() {
		boolean ret = false;
		if (name.isEmpty()) {
			ToastUtil.showLongToast(this, "请输入收件人姓名");
		} else if (!Checker.checkPhone(phone, this)) {
		} else if (tv_city.getText().toString().isEmpty()) {
			ToastUtil.showLongToast(this, "请选择城市");
		} else if (selfAddress.isEmpty()) {
			ToastUtil.showLongToast(this, "请输入详细地址");
		} else if (selfAddress.length() < 5) {
			ToastUtil.showLongToast(this, "详细地址不少于5个字");
		} else {
			ret = true;
		}

		return ret;
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// The reply string alone decides the status, so a reply that is not a success keeps the
		// screen open.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	/**
	 * Makes the clicked tag the only disabled view of the four, which is the state getTag and the
	 * open logic read.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Every view is set on each click, so clicking an already chosen tag leaves it chosen.
			for (int i = 0; i < listTextViewTag.size(); i++) {
				if (i != index) {
					listTextViewTag.get(i).setEnabled(true);
				} else {
					listTextViewTag.get(i).setEnabled(false);
				}
			}
		}
	}
}
