/*
 * Shows the detail of the member passed as the Parcelable "member_info" and lets the user upgrade
 * that member. onCreate requests the member detail, and OnDataFromServerFinish relays the reply to
 * dispatchHandler. dispatchHandler parses the reply and setData fills the views, mixing server
 * fields (username, name, sex, join time) with counts taken from the Intent's MemberInfo. The
 * upgrade button opens a confirm popup that calls Data2Server.personalUp. On success OnRunFinish
 * posts CONFIRM_SUCC, which resets the saved package price and opens MallProductActivity for the
 * member's uid.
 */
package com.zm.huoxiaoxiao.main.me.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.MemberDetailInfo;
import com.zm.huoxiaoxiao.bean.MemberInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.ConfirmPopupWindow;
import com.zm.huoxiaoxiao.main.productpackage.MallProductActivity;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;

/**
 * 销总详情，可升级为一级销总
 */
public class XiaozongDetailActivity extends BaseNormalActionBarActivity implements Data2Server.OnRunFinishListener,
		DataFromServer.OnDataFromServerFinishListener {

	private TextView tv_memberNo; // 会员编号
	private TextView tv_name; // 会员姓名
	private TextView tv_phone; // 手机号
	private TextView tv_gender; // 性别
	private TextView tv_time; // 加入时间
	private TextView tv_orderCount; // 下单总数
	private TextView tv_money; // 会员积分产生金额
	private TextView tv_moneyRemain; // 可使用积分余额
	private TextView tv_upgrade2Admin; // 升级为销总
	
	private final int nReq_Confirm = 1;
	private final int nReq_UpGrade = 2;
	private ConfirmPopupWindow popupWindow;
	/**
	 * This must not be null, because onCreate and init call info.getUid() right away.
	 */
	private MemberInfo info;
	/**
	 * This stays null until the first SUCC reply, and setData runs only after it is set.
	 */
	private MemberDetailInfo detailInfo;

	@Override
	public void dispatchHandler(Message msg) {
		// SUCC carries the member detail and CONFIRM_SUCC means the upgrade succeeded. Failure
		// replies (ERROR) are ignored.
		switch (msg.what) {
		// 一级销总详情
		case RetStatus.SUCC:
			// The detail is nested two levels deep: the "con" object, then its "userinfo" member.
			String str_user = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
			String str_userinfo = DataConvert.getJsonStr(str_user, "userinfo");
			detailInfo = DataConvert.handlerJson(str_userinfo, MemberDetailInfo.class);
			setData();
			break;
			
		// 一级销总升级	
		case RetStatus.CONFIRM_SUCC:
			PreferenceHelper.setProPackagePrice("0.00", this);
			Intent intent = new Intent(this, MallProductActivity.class);
			intent.putExtra("uid", info.getUid());
			startActivity(intent);
			// This screen does not finish, so Back from the mall screen returns here.
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_detail);
		setTitle(R.string.title_activity_xiaozong_detail);
		// Reading the extra comes before init, because init writes info.getUid() into a view.
		info = getIntent().getParcelableExtra("member_info");
		init();

		// 请求会员详情
		DataFromServer.getMemberDetail(getCommonViewOpt(), getHandler(), this, info.getUid(), this);
	}

	private void setData() {
		// The number view first shows the uid, set in init, and is replaced by the server username
		// once detail arrives.
		tv_memberNo.setText(detailInfo.getUsername());
		tv_name.setText(detailInfo.getName());
		// Only the exact string "1" shows 男. Every other value, including an empty string, shows
		// 女.
		if(detailInfo.getSex().equals("1")){
			tv_gender.setText("男");
		}else{
			tv_gender.setText("女");
		}
		tv_time.setText(detailInfo.getCreateTime());
		// These three values come from the Intent's MemberInfo, not from the server detail, so
		// they stay as they were when this screen opened.
		tv_orderCount.setText(String.valueOf(info.getNum()));
		tv_money.setText(String.valueOf(info.getIntegration()));
		tv_moneyRemain.setText(String.valueOf(info.getIntegrationAbled()));
	}


	private void init() {
		tv_memberNo = findViewById(R.id.tv_memberNo);
		tv_name = findViewById(R.id.tv_name);
		tv_phone = findViewById(R.id.tv_phone);
		tv_gender = findViewById(R.id.tv_gender);
		tv_time = findViewById(R.id.tv_time);
		tv_money = findViewById(R.id.tv_money);
		tv_moneyRemain = findViewById(R.id.tv_moneyRemain);
		tv_orderCount = findViewById(R.id.tv_orderCount);
		tv_upgrade2Admin = findViewById(R.id.tv_upgrade2Admin);

		// This placeholder shows until the detail reply reaches setData.
		tv_memberNo.setText(info.getUid());
		
		tv_upgrade2Admin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow = new ConfirmPopupWindow(v.getContext(), "确定要把TA升级为一级销总吗？");
				popupWindow.tv_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						Data2Server.personalUp(getCommonViewOpt(), getHandler(), v.getContext(), info.getUid(), nReq_Confirm, XiaozongDetailActivity.this);
					}
				});
				
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						popupWindow.dismiss();
						Common.backgroundAlpha(XiaozongDetailActivity.this, 1.0f);
					}
				});
				
				// Dimming is set before show, and the dismiss listener above puts the opacity back
				// to 1.0.
				Common.backgroundAlpha(XiaozongDetailActivity.this, 0.6f);
				popupWindow.show(v);
			}
		});
	}



	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success posts SUCC and failure posts ERROR, which is ignored.
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage( getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Only a successful upgrade posts CONFIRM_SUCC. A failure posts nothing.
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage( getHandler(), strRet, RetStatus.CONFIRM_SUCC);
		} 
	}
}
