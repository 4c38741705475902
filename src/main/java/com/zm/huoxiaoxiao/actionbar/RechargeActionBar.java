/*
 * Base activity for recharge screens. It sets up the same custom action bar and CommonViewOpt
 * handler as the login bar, but with action_bar_recharge, which adds a detail area that opens
 * RechargeDetailActivity. It also asks CommonViewOpt to check the clipboard for a shared product
 * in onCreate and again in onResume. Subclasses receive handler messages through dispatchHandler
 * and post to getHandler(), which is null until onCreate has run.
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
import com.zm.huoxiaoxiao.main.me.recharge.RechargeDetailActivity;
import com.zm.huoxiaoxiao.util.MyHandler;

public abstract class RechargeActionBar extends AppCompatActivity
{
      public ActionBar actionBar;
	
	  private View layout_prv;
	 
	  private int titleResId = R.layout.action_bar_recharge;
	  
	  private TextView tv_title;


	  /**
	   * Sends each message to dispatchHandler after the shared loading, error and logout handling.
	   */
	  private CommonViewOpt viewOpt =  new CommonViewOpt()
	{
		@Override
		public void dispatchMyHandler(Message msg) {
			dispatchHandler(msg);
		}
	} ;
	
	 public CommonViewOpt getCommonViewOpt() {
		return viewOpt;
	}
	
	 private void initHandler(Activity ac)
	{
		viewOpt.initHandler(ac);
	}
	
	
	 public MyHandler getHandler()
	{
		return viewOpt.mHandler;
	}




	public abstract void dispatchHandler(Message msg);
	
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		actionBar=getSupportActionBar();
		
		//去掉原生的back
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		
	    setCustomerBar();
	    
	    initHandler(RechargeActionBar.this);

	    //查看剪贴板
	    getCommonViewOpt().initGoProDetailDlg(true,RechargeActionBar.this);
	}
	 
	 
	 public void setCustomerBar() {
		View customerView =  getLayoutInflater().inflate(titleResId,
				 null);
	    customerView.setLayoutParams(new FrameLayout.LayoutParams(
				 FrameLayout.LayoutParams.MATCH_PARENT,
				 FrameLayout.LayoutParams.MATCH_PARENT));
		actionBar.setCustomView(customerView);

		Toolbar tbar = (Toolbar) customerView.
				 getParent();

		// The inflated bar's parent is the support Toolbar. Zero insets remove its default side
		// padding.
		tbar.setContentInsetsAbsolute(0,0);



				layout_prv =  findViewById(R.id.layout_prv);
				layout_prv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
							
					
        tv_title = findViewById(R.id.tv_title);

		// The detail area opens the recharge detail screen and passes it no extras.
		layout_detail =  findViewById(R.id.layout_recharge_detail);
		layout_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), RechargeDetailActivity.class);
				startActivity(intent);
			}
		});

	}

	private View layout_detail;

	 @Override
	protected void onResume()
	{
		super.onResume();

		//查看剪贴板
		getCommonViewOpt().initGoProDetailDlg(true,RechargeActionBar.this);
	}


	 /**
	  * Valid only after onCreate, because tv_title is looked up in setCustomerBar.
	  */
	 public void setTitle(String title)
	{
		tv_title.setText(title);
	}
	 @Override
	public void setTitle(int title)
	{
		tv_title.setText(title);
	}
	 

	
	 

	
}
