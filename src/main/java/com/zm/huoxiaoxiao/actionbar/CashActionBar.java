/*
 * Abstract AppCompat activity base whose custom action bar has a back control, a title and a
 * control that opens CashDetailActivity. onCreate sets the bar's display options, inflates the
 * bar, then has the shared CommonViewOpt create its handler and calls its initGoProDetailDlg,
 * which onResume repeats. Messages that CommonViewOpt passes to dispatchMyHandler reach subclasses
 * through the abstract dispatchHandler. Both setTitle overloads write to the bar's title view, so
 * they work only after setCustomerBar.
 */
package com.zm.huoxiaoxiao.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.main.me.money.CashDetailActivity;
import com.zm.huoxiaoxiao.util.MyHandler;

/**
 *提现 头部ActionBar
 */
public abstract class CashActionBar extends AppCompatActivity  {
	public ActionBar actionBar;
	private TextView tv_title;
	private int titleResId = R.layout.action_bar_cash;
	private View layout_prv;
	private View layout_detail;

	private MyHandler mHandler;

	/**
	 * Routes CommonViewOpt's message callback to this class's abstract dispatchHandler.
	 */
	private CommonViewOpt viewOpt = new CommonViewOpt() {
		@Override
		public void dispatchMyHandler(Message msg) {
			dispatchHandler(msg);
		}
	};

	public CommonViewOpt getCommonViewOpt(){
		return viewOpt;
	}


	private void initHandler(Activity ac) {
		viewOpt.initHandler(ac);
	}

	public MyHandler getHandler() {
		return viewOpt.mHandler;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar = getSupportActionBar();

		// customize the actionBar
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		// theme
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		setCustomerBar();

		// Runs after setCustomerBar, the same order as the other action bar bases.
		initHandler(CashActionBar.this);
		getCommonViewOpt().initGoProDetailDlg(true,this);

	}


	/**
	 * 初始化自定义ActionBar的返回按钮,标题和提现明细按钮
	 */
	public void setCustomerBar() {
		// The inflated layout must contain layout_prv, tv_title and layout_cash_detail, since each
		// lookup below is used without a null check.
		View customerView = getLayoutInflater().inflate(titleResId, null);
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		customerView.setLayoutParams(layout);
		actionBar.setCustomView(customerView);

		// The custom view's parent is cast to Toolbar; zeroing its insets removes the gap before
		// the custom content.
		Toolbar toolbar = (Toolbar) customerView.getParent();
		toolbar.setContentInsetsAbsolute(0, 0);

		layout_prv = findViewById(R.id.layout_prv);
		layout_prv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_title = findViewById(R.id.tv_title);

		layout_detail = findViewById(R.id.layout_cash_detail);
		layout_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts CashDetailActivity with no extras or flags.
				Intent intent = new Intent(v.getContext(), CashDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	public void setTitle(String title){
		tv_title.setText(title);
	}

	@Override
	public void setTitle(int title){
		tv_title.setText(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getCommonViewOpt().initGoProDetailDlg(true,this);
	}

	public abstract void dispatchHandler(Message msg);
}
