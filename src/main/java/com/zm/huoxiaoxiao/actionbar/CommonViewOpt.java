/*
 * Serves as a per-activity helper that owns a message handler, a forced-logout dialog, a loading
 * dialog, a shared-product dialog built from clipboard text, and a set of views whose backgrounds
 * are cleared on exit. A host activity subclasses it anonymously and calls initHandler with
 * itself. initHandler builds the logout dialog before the handler, so the handler can show it
 * later. Each handled message first closes the loading dialog, then goes through the shared error
 * handling, then reaches dispatchMyHandler for the host's own work. The static logoutDlgShowing
 * flag is shared by all instances, so while one logout dialog is up no other instance raises
 * another.
 */
package com.zm.huoxiaoxiao.actionbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.LoadingDialog;
import com.zm.huoxiaoxiao.main.home.product.DragProductDetailActivity;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.MyHandler;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/*
 * ActionBar上每个Activity都有一些相同的，比如，loading框，异常信息
 * */
public abstract class CommonViewOpt
{

	/**
	 * Created by initHandler and null until then, so nothing can be posted to it before that call.
	 */
	public MyHandler mHandler;



	// ******************logout**********************************//
	private AlertDialog logoutDlg; // 下线通知对话框

	private int nCount = 0;

	/**
	 * Static, so every CommonViewOpt shares it. It is set when any instance shows its logout
	 * dialog, and cleared by dismissLogoutDlg or by a button in that dialog.
	 */
	public static boolean logoutDlgShowing = false;

	/**
	 * Must run before mHandler is used. ac serves as the dialog context, the handler's activity
	 * and the toast context.
	 */
	public void initHandler(Activity ac) {
		initLogoutDlg(ac);

		mHandler = new MyHandler(ac) {
			@Override
			public void handleMessage(Message msg) {

				// Any reply ends a request, so the loading dialog is closed first whatever the
				// outcome.
				dismissLoadingDlg();

				// 与服务器断开连接
				if (msg.what == RetStatus.NO_RET) {
					ToastUtil.showLongToast(ac, "服务器开小差了！");
				}

				// A "what" of ERROR carries a server reply under "ret". Codes 104 and 106 raise the
				// logout dialog, and any other code toasts the server's "msg".
				if (msg.what == RetStatus.ERROR) {
					// The reply JSON comes from the message bundle. For example, a ret with code
					// "106" raises the logout dialog, while code "500" with msg "x" toasts x.
					String strData = msg.getData().getString("ret");
					String code = DataConvert.getJsonStr(strData, "code");
					// 104、106：未登录或账号在别处登录
					if (code.equals("104")
						 || code.equals("106")) {
						showLogoutDlg();
					} else {
						// 服务器返回错误码和错误信息
						String error_mes = DataConvert.getJsonStr(strData,"msg");

						ToastUtil.showLongToast(ac, error_mes);
					}
				}

				// Runs for every message, NO_RET and ERROR included, after the shared handling above.
				dispatchMyHandler(msg);
			}
		};
	}


	/**
	 * Offers to open a product shared through the clipboard. It acts only when show is true, c is
	 * not null and this instance has built no share dialog yet. The clipboard text must end with
	 * the fixed share marker, and the product id and name are then parsed from that text.
	 */
	public void initGoProDetailDlg(boolean show,Context c) {

		// ******观察剪贴板******
		if(true==show&&goProDetailDlg == null && c != null) {
			String goodsContent = Common.getClipboardContent(c);
            if(goodsContent.endsWith("或复·制这段描述后到货消消"))
			{
				String goodsId = Common.getCopyGoodId(goodsContent);
				String goodsName = Common.getCopyGoodName(goodsContent);
				AlertDialog.Builder builder = new AlertDialog.Builder(c);
				// 设置内容页面
				View layout = LayoutInflater.from(c).inflate(
						 R.layout.dialog_go_prodetail, null);

				layout.setBackgroundColor(c.getResources().getColor(
						 R.color.white));
				builder.setView(layout);
				builder.setCancelable(false);


				TextView tv_tip = layout.findViewById(R.id.tv_tip);
				tv_tip.setText("您收到一份关于【" + goodsName + "】的商品分享，现在去打开");

				TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
				TextView tv_ok = layout.findViewById(R.id.tv_ok);
				TextView tv_title = layout.findViewById(R.id.tv_title);
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText("商品分享");
				tv_cancel.setText("取消");
				tv_ok.setText("确定");
				// 取消
				tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// goProDetailDlg is assigned before show() is called, so it is set by the
						// time this button can be tapped.
						goProDetailDlg.dismiss();
					}
				});

				tv_ok.setOnClickListener(new MyOnClickListener(goodsId));
				// The field is kept after dismissal, so later calls on this instance, such as the
				// one from onResume, skip the whole block.
				goProDetailDlg = builder.create();

				goProDetailDlg.show();
			}
		}
	}



	private AlertDialog goProDetailDlg;

	/**
	 * Holds the parsed product id for the confirm button. On tv_ok it closes the dialog and opens
	 * the product detail screen with that id as an extra.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private String goodsId = "";

		public MyOnClickListener(String id) {
			goodsId = id;
		}
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_ok) {
				goProDetailDlg.dismiss();
				Intent intent = new Intent(v.getContext(),
						DragProductDetailActivity.class);
				intent.putExtra(ExtraUtil.EXTRA_goodsId, goodsId);
				v.getContext().startActivity(intent);
			}
			if (v.getId() == R.id.tv_cancel) {
				goProDetailDlg.dismiss();
			}
		}
	}

	// ***********************************************//
	/**
	 * 下线对话框按钮监听
	 * */
	View.OnClickListener logOutlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 不管退出还是登陆,都将用户信息设为false
			AppUserInfo.getInstance().saveUserInfo(v.getContext(), false);

			// The stored login state is cleared above for both buttons, so Cancel also leaves the
			// user logged out. The flag is reset below as well, because dismissLogoutDlg clears it
			// only while the dialog is still showing.
			dismissLogoutDlg();

			CommonViewOpt.logoutDlgShowing = false;

			if (v.getId() == R.id.textView_cancel) {
				AppUserInfo.getInstance().saveUserInfo(v.getContext(), false);
			}

			// Only the re-login button opens the login screen; Cancel just closes the dialog.
			if (v.getId() == R.id.textView_ok) {

				Common.startLoginActivity(v.getContext());

			}
		}
	};

	/**
	 * Builds the logout dialog once per instance without showing it; showLogoutDlg does that. It
	 * is not cancelable, so the user must pick one of its two buttons, and both go to
	 * logOutlistener.
	 */
	public void initLogoutDlg(Context c) {
		if (logoutDlg == null && c != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			// 设置内容页面
			View layout = LayoutInflater.from(c).inflate(
					 R.layout.dialog_exit_publish, null);

			layout.setBackgroundColor(c.getResources()
					 .getColor(R.color.white));
			builder.setView(layout);

			builder.setCancelable(false);

			TextView textView_tip = layout.findViewById(R.id.textView_tip);
			textView_tip.setText("您的账号在另一台设备上登录，您被迫下线");

			TextView textView_cancel = layout.findViewById(R.id.textView_cancel);
			TextView textView_ok = layout.findViewById(R.id.textView_ok);
			TextView textView_title = layout.findViewById(R.id.textView_title);
			textView_title.setVisibility(View.VISIBLE);
			textView_title.setText("下线通知");
			textView_cancel.setText("取消");
			textView_ok.setText("重新登录");
			textView_cancel.setOnClickListener(logOutlistener);
			textView_ok.setOnClickListener(logOutlistener);

			logoutDlg = builder.create();
		}
	}

	/**
	 * 显示下线对话框
	 * */
	private void showLogoutDlg() {
		// Shows only if the dialog exists, is not already up, and no instance has raised one. For
		// example, two live activities that both get code 104 produce a single dialog.
		if (logoutDlg != null && !logoutDlg.isShowing() && logoutDlgShowing == false) {
			logoutDlgShowing = true;
			
			logoutDlg.show();
		}
	}
	
	/**
	 * 关闭下线对话框
	 * */
	public void dismissLogoutDlg() {
		if (logoutDlg != null && logoutDlg.isShowing()) {
			logoutDlg.dismiss();
			logoutDlgShowing = false;
		}
	}

	// ***********************************************//

	public abstract void dispatchMyHandler(Message msg);

	// ***********************************************//

	private LoadingDialog loadingDlg; // loading 对话框

	/**
	 * Creates the loading dialog and shows it at once. Does nothing if one already exists or c is
	 * null.
	 */
	public void initLoadingDlg(Context c) {
		if (loadingDlg == null && c != null) {
			LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(c).setMessage("加载中...")
					 .setCancelable(true).setCancelOutside(false);
			loadingDlg = loadBuilder.create();
			loadingDlg.show();
		}
	}

	/**
	 * 显示loading框
	 */
	public void showLoadingDlg() {
		// Only reshows an existing dialog. After dismissLoadingDlg has set it to null, this does
		// nothing until initLoadingDlg runs again.
		if (loadingDlg != null) {

			{
				nCount++;

			}

			if (loadingDlg != null && !loadingDlg.isShowing()) {
				loadingDlg.show();
			}
		}
	}

	/**
	 * 关闭loading框，关闭后置空
	 */
	public void dismissLoadingDlg() {
		if (loadingDlg != null) {

			if (loadingDlg != null && loadingDlg != null
					 && loadingDlg.isShowing()) {
				loadingDlg.dismiss();

				// Dropping the reference means the next loading dialog has to be built by
				// initLoadingDlg.
				loadingDlg = null;
			}
		}
	}

	// ===============背景图片====================//

	private Set<View> views_setBackgroundResource = new HashSet<View>();

	/**
	 * Views registered here have their backgrounds removed by release_setBackgroundResource.
	 */
	public void add_setBackgroundResource(View v) {
		views_setBackgroundResource.add(v);
	}

	/**
	 * 清除背景图片，avtivity退出的时候，将这些背景去掉，以便回收
	 * */
	public void release_setBackgroundResource() {

		for (View view : views_setBackgroundResource) {
			// Resource 0 removes the background drawable, so the view no longer holds it. The set
			// itself keeps its views.
			view.setBackgroundResource(0);
		}

		
	}
}
