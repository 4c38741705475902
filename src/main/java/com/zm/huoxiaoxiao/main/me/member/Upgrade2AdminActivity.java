/*
 * Collects an ID number, bank name and card number to upgrade the member whose uid arrived in the
 * Intent. Clicking save first checks that all three fields are filled, then shows a confirm popup
 * that dims the background. Confirming calls Data2Server.upgrade2Admin. OnRunFinish relays the
 * outcome to dispatchHandler, which on success resets the saved package price, opens
 * MallProductActivity with the uid and closes this form. dispatchHandler also handles an
 * address-list reply: an empty list shows a dialog that leads to MainActivity, and a non-empty
 * list goes to the same mall screen.
 */
package com.zm.huoxiaoxiao.main.me.member;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.AddressListInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.ConfirmPopupWindow;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.main.productpackage.MallProductActivity;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;

/**
 * 升级为销总
 */
public class Upgrade2AdminActivity extends BaseNormalActionBarActivity implements DataFromServer.OnDataFromServerFinishListener,
		Data2Server.OnRunFinishListener {

	@BindView(R.id.et_idNo)
	EditText et_idNo;
	@BindView(R.id.et_openBank)
	EditText et_openBank;
	@BindView(R.id.et_cardNo)
	EditText et_cardNo;
	@BindView(R.id.tv_save)
	TextView tv_save;

	private String idNo; // 身份证号
	private String openBank; // 开户行
	private String cardNo; // 卡号
	/**
	 * onCreate overwrites this with the Intent extra, which is null if the caller sent no "uid".
	 */
	private String uid = "";
	private AlertDialog tipDialog;
	private ConfirmPopupWindow popupWindow;
	/**
	 * These request codes are sent with the server calls. The callbacks ignore nReqCode and tell
	 * replies apart by which listener method is called.
	 */
	private final int nReqUpgrade = 1;
	private final int nReqGetAddress = 2;
	
	@Override
	public void dispatchHandler(Message msg) {
		// SUCC means the upgrade succeeded and GET_ADDRESS_SUCC means the address list arrived.
		// ERROR (failure) is not handled.
		switch (msg.what) {
		case RetStatus.SUCC:
			PreferenceHelper.setProPackagePrice("0.00", this);
			Intent intent = new Intent(this, MallProductActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			// Finishing removes the form from the back stack, so Back from the mall screen does
			// not return here.
			finish();
			break;
			
		case RetStatus.GET_ADDRESS_SUCC:
		{
			String strData = msg.getData().getString("ret");
			// Unlike the other replies, the whole reply string is parsed here, with no "con"
			// extraction.
			AddressListInfo addressListInfo = DataConvert.handlerJson(strData, AddressListInfo.class);
			if (addressListInfo.getListInfo().size() == 0) {
				tipNoMemberAddr();
			} else {
				intent = new Intent(this, MallProductActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
				finish();
			}
			break;
		}
		
		}
	}

	/**
	 * 某个会员没有设置地址，通知去添加
	 */
	private void tipNoMemberAddr() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_publish, null);
		layout.setBackgroundColor(getResources().getColor(R.color.white));
		builder.setView(layout);
		// Because the dialog is not cancelable, Back and outside taps do nothing and only the two
		// buttons close it.
		builder.setCancelable(false);

		TextView txt_tip = layout.findViewById(R.id.textView_tip);
		txt_tip.setText("该会员还没有收货地址，通知他去添加吧");
		TextView textView_cancel = layout.findViewById(R.id.textView_cancel);
		TextView textView_ok = layout.findViewById(R.id.textView_ok);
		TextView textView_title = layout.findViewById(R.id.textView_title);
		textView_title.setVisibility(View.VISIBLE);
		textView_title.setText("提示");
		textView_cancel.setText("取消");
		textView_ok.setText("确定");

		// Both buttons share tipListener, so either one opens MainActivity and then closes the
		// dialog.
		textView_cancel.setOnClickListener(tipListener);
		textView_ok.setOnClickListener(tipListener);

		tipDialog = builder.create();

		tipDialog.show();
	}

	/**
	 * This listener reads tipDialog, which tipNoMemberAddr assigns before show(), so a click
	 * always has a dialog to dismiss.
	 */
	View.OnClickListener tipListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), MainActivity.class);
			intent.putExtra("fragment_index", 3);
			v.getContext().startActivity(intent);
			tipDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade2_admin);
		setTitle(R.string.title_activity_upgrade2_admin);
		// 使用ButterKnife库
		ButterKnife.bind(this);
		uid = getIntent().getStringExtra("uid");

		// init uses tv_save, so it must run after ButterKnife.bind has filled the bound fields.
		init();
	}

	private void init() {
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The values are copied into fields at click time, and those copies are what the
				// confirm button sends later.
				idNo = et_idNo.getText().toString();
				openBank = et_openBank.getText().toString();
				cardNo = et_cardNo.getText().toString();
				// The upgrade request can only start after every field passes the empty check.
				if (emptyJudge()) {
					popupWindow = new ConfirmPopupWindow(v.getContext(), "确认要升级该用户为销总吗?");
					popupWindow.tv_ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							Data2Server.upgrade2Admin(getCommonViewOpt(), getHandler(), v.getContext(), idNo, cardNo, openBank, nReqUpgrade,
									Upgrade2AdminActivity.this);
						}
					});

					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// Every dismissal, including the one the OK button triggers, restores
							// full opacity and undoes the 0.6 dim set below.
							Common.backgroundAlpha(Upgrade2AdminActivity.this, 1.0f);
						}
					});
					Common.backgroundAlpha(Upgrade2AdminActivity.this, 0.6f);
					popupWindow.show(v);
				}
			}
		});
	}

	/**
	 * 空判断
	 */
	private boolean emptyJudge() {
		// The fields are checked in screen order. A true result from showEmptyToast counts as a
		// failed field and ends the check, so only the first empty field gets a toast.
		EditText[] ets = { et_idNo, et_openBank, et_cardNo };
		String[] tips = { "请填写身份证号", "请填写开户行", "请填写银行卡号" };
		for (int i = 0; i < ets.length; i++) {
			boolean flag = ToastUtil.showEmptyToast(this, ets[i], tips[i]);
			if (flag) {
				return false;
			}
		}

		return true;
	}

	
	/**
	 * 请求升级回调
	 */
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Success posts SUCC. Failure posts ERROR, which dispatchHandler ignores.
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage( getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	/**
	 * 请求地址列表回调
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Only a successful reply posts GET_ADDRESS_SUCC. A failure posts nothing.
		if(DataConvert.getSucessFlag(strRet)){
			// The reply goes out under GET_ADDRESS_SUCC, so dispatchHandler parses it as an
			// address list.
			Common.sendMessage( getHandler(), strRet, RetStatus.GET_ADDRESS_SUCC);
		} 
	}
	
}
