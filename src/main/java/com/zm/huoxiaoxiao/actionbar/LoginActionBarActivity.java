/*
 * Base activity for screens that use the action_bar_base custom bar, which holds a back area that
 * finishes the activity and a title text. onCreate replaces the default action bar content with
 * this custom view. It then builds the CommonViewOpt handler, whose per-message hook forwards to
 * the subclass's dispatchHandler. Subclasses post results to getHandler(), which returns null
 * until onCreate has run.
 */
package com.zm.huoxiaoxiao.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.util.MyHandler;

public abstract class LoginActionBarActivity extends AppCompatActivity
{
      public ActionBar actionBar;
	
	  private View layout_prv;
	 
	  private int titleResId = R.layout.action_bar_base;
	  
	  private TextView tv_title;

	  private MyHandler mHandler;



	/**
	 * Routes each message to dispatchHandler after the shared loading, error and logout handling.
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
	    
	    initHandler(LoginActionBarActivity.this);

	}
	 
	 
	 public void setCustomerBar() {
		View customerView = getLayoutInflater().inflate(titleResId,
				 null);
	    customerView.setLayoutParams(new FrameLayout.LayoutParams(
				 FrameLayout.LayoutParams.MATCH_PARENT,
				 FrameLayout.LayoutParams.MATCH_PARENT));

		actionBar.setCustomView(customerView);

		// Once the layout is set as the custom view, its parent is the support Toolbar. Zero
		// insets let the bar use the full width.
		Toolbar tbar = (Toolbar) customerView.
				 getParent();

		tbar.setContentInsetsAbsolute(0,0);



				// The lookup goes through the activity, which works because the custom view is now
				// attached to its window.
				layout_prv =  findViewById(R.id.layout_prv);
				layout_prv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
							
					
        tv_title = findViewById(R.id.tv_title);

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
