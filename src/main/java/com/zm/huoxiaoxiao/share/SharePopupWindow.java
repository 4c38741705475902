/*
 * Bottom sheet with Weixin share choices. A constructor inflates the layout, sizes the window to
 * full screen width and wires the buttons through initEvent. The owner passes content in through
 * setShareInfo and calls showPopupWindow. Showing the window dims the activity to 0.6 alpha, and
 * the dismiss listener puts it back to 1, so every way of closing the window restores the
 * background.
 */
package com.zm.huoxiaoxiao.share;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.ShareInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.MyHandler;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.weixinshare.WeixinShareManager;

public class SharePopupWindow extends PopupWindow {
	private Activity parentAct;
	private View conentView;
	private MyHandler mHandle;
	/**
	 * Set only by the three-argument constructor; when true, the talk button sends plain text
	 * instead of a webpage.
	 */
	private boolean bShowText = false;
	private WeixinShareManager mShareManager;
	/**
	 * Starts as an empty ShareInfo, so a share made before setShareInfo sends whatever that
	 * default holds.
	 */
	private ShareInfo info = new ShareInfo();

	/**
	 * Duplicates the three-argument constructor but leaves bShowText false, which makes both
	 * buttons send a webpage.
	 */
	public SharePopupWindow(final Activity context, MyHandler handle) {
		this.parentAct = context;
		mHandle = handle;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_share_type, null);
		this.setContentView(conentView);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setWidth(Common.getDisplayMetrics(context).widthPixels);
		this.setFocusable(true);
		// Focusable lets the window take key events such as back, while taps outside it do not
		// close it.
		this.setOutsideTouchable(false);
		this.update();
		initEvent();
		// Dismissing is the only step that restores the activity's alpha to 1 after
		// showPopupWindow dimmed it.
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				Common.backgroundAlpha(parentAct,1f);
			}
		});
	}

	public SharePopupWindow(final Activity context, MyHandler handle, boolean showText) {
		this.parentAct = context;
		mHandle = handle;
		bShowText = showText;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_share_type, null);
		this.setContentView(conentView);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setWidth(Common.getDisplayMetrics(context).widthPixels);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.update();
		initEvent();
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				Common.backgroundAlpha(parentAct,1f);
			}
		});
		
	}
	
	/**
	 * Hands the data to info.setData on the window's own ShareInfo object instead of replacing the
	 * field.
	 */
	public void setShareInfo(ShareInfo shareInfo) {
		info.setData(shareInfo);
	}

	public void initEvent() {
		// Gets the shared manager through getInstance, using the inflated view's context.
		mShareManager = WeixinShareManager.getInstance(conentView.getContext());
		View tv_cancel = conentView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		View layout_shareTalk = conentView.findViewById(R.id.layout_shareTalk);
		layout_shareTalk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismisses before sharing, so the background is restored before control moves to
				// the share call.
				dismiss();
				// With bShowText set, only the content text is sent; otherwise title, content, url
				// and image url go as a webpage.
				if (!bShowText) {
					mShareManager.shareByWeixin(mShareManager.new ShareContentWebpage(
							info.getTitle(), info.getContent(), info.getUrl(), info.getImgUrl()), 0);
				} else {
					mShareManager.shareByWeixin(mShareManager.new ShareContentText(info.getContent()), 0);
				}
			}
		});

		View layout_shareFriend = conentView.findViewById(R.id.layout_shareFriend);
		layout_shareFriend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				// This button ignores bShowText and always shares a webpage, passing 1 where the
				// talk button passes 0.
				mShareManager.shareByWeixin(mShareManager.new ShareContentWebpage(
						info.getTitle(), info.getContent(), info.getUrl(), info.getImgUrl()), 1);
			}
		});

	}

	/**
	 * Toggles the window: it shows if hidden and dismisses if showing, but only when
	 * Common.isWechatAvaliable reports true.
	 */
	public void showPopupWindow(View parent) {
		if (!Common.isWechatAvaliable(parent.getContext())) { // 先判断是否安装微信
			// The dismiss call also resets the background alpha through the dismiss listener
			// before the toast tells the user to install the app.
			dismiss();
			ToastUtil.showLongToast(parent.getContext(), "请先安装微信");
		}else if (!this.isShowing()) {
			// Dimming before showAtLocation pairs with the alpha reset in the dismiss listener.
			Common.backgroundAlpha(parentAct, 0.6f);
			this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			dismiss();
		}
	}

}
