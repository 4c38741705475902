/*
 * Share screen that loads share text from the server and opens SharePopupWindow when the button is
 * tapped. The server reply arrives in OnDataFromServerFinish, goes to the activity handler as a
 * RetStatus.SUCC message, and dispatchHandler parses it into info. Until then the button does
 * nothing. The activity also registers itself with WeixinShareManager as the handler for response
 * intents.
 */
package com.zm.huoxiaoxiao.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.ShareInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.DataFromServer.OnDataFromServerFinishListener;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.weixinshare.WeixinShareManager;

public class ShareRegActivity extends BaseNormalActionBarActivity
		implements OnDataFromServerFinishListener,IWXAPIEventHandler {
	private Button btn_share;
	private WeixinShareManager mShareManager;
	private SharePopupWindow shareWindow;
	/**
	 * Stays null until a successful server reply is parsed; showPopupWindow checks it for null.
	 */
	private ShareInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		setTitle("分享");
		mShareManager = WeixinShareManager.getInstance(this);
		// Registers this activity as the IWXAPIEventHandler for the launching intent, and
		// onNewIntent repeats this for later intents.
		mShareManager.setHandleIntent(getIntent(), this);
		getShareInfoFromServer();  //请求分享信息
		init();
	}
	
	private void init() {
		btn_share = findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(btn_share);
			}
		});
	}
	
	public void showPopupWindow(View view) {
		// Silently ignores taps until info exists with a non-null url.
		if (info != null && info.getUrl() != null) {
			if (!Common.isWechatAvaliable(view.getContext())) { // 先判断是否安装微信
				ToastUtil.showLongToast(view.getContext(), "请先安装微信");
			} else {
				// The window is created once, and info is handed over only at creation. If
				// dispatchHandler later replaces info, an existing window keeps the old data.
				if (shareWindow == null) {
					shareWindow = new SharePopupWindow(this, getHandler());
					shareWindow.setShareInfo(info);
				}
				shareWindow.showPopupWindow(view);
			}
		}
	}

	private void getShareInfoFromServer() {
		DataFromServer.getRegShareInfo(getCommonViewOpt(), getHandler(), this,
				this);
	}

	/**
	 * Reads the payload from the "ret" bundle string, takes the "con" JSON inside it, and then
	 * reads shareTitle, shareCon and shareUrl from that.
	 */
	@Override
	public void dispatchHandler(Message msg) {
		String con, title, content, shareUrl;
		switch (msg.what) {
		case RetStatus.SUCC:
			con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
			title = DataConvert.getJsonStr(con, "shareTitle");
			content = DataConvert.getJsonStr(con, "shareCon");
			shareUrl = DataConvert.getJsonStr(con, "shareUrl");
			// Only title, content and url come from the server; the other fields are left as empty
			// strings.
			info = new ShareInfo(title,content,"",shareUrl,"","");
			break;

		default:
			break;
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (baseResp instanceof SendAuth.Resp) {
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mShareManager.setHandleIntent(intent, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// nReqCode is not checked. A reply without the success flag sends no message, so info
		// stays null and the share button stays inert.
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage(getHandler(),strRet,RetStatus.SUCC);
		}		
	}

}
