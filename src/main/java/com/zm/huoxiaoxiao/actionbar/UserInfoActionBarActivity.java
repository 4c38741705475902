/*
 * Base activity for user-info screens, with a custom action bar holding a back button, a title and
 * a modify button. onCreate replaces the default action bar content with actionbar_userinfo. Back
 * finishes the activity, and modify calls the subclass's modify(). Unlike the other bars, it
 * builds no CommonViewOpt, so it has no shared handler or dialogs.
 */
package com.zm.huoxiaoxiao.actionbar;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;

public abstract class UserInfoActionBarActivity extends AppCompatActivity 
{
      public ActionBar actionBar;
      public View btn_back;
      private TextView tv_title;
	  public  View btn_modify;


	  private int titleResId = R.layout.actionbar_userinfo;


	/**
	 * Called on each tap of btn_modify; the subclass decides what the edit does.
	 */
	public abstract void modify();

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

	}
	 
	 
	 public void setCustomerBar() {
		View customerView = this.getLayoutInflater().inflate(titleResId,
				 null);
		customerView.setLayoutParams(new FrameLayout.LayoutParams(
				 FrameLayout.LayoutParams.MATCH_PARENT,
				 FrameLayout.LayoutParams.MATCH_PARENT));

		this.actionBar.setCustomView(customerView);

		Toolbar tbar = (Toolbar) customerView.
				 getParent();

		// The custom view's parent is the support Toolbar. Zero insets let the bar span the full
		// width.
		tbar.setContentInsetsAbsolute(0,0);


		 btn_back = findViewById(R.id.btn_back);
		 btn_back.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 finish();
			 }
		 });

		 tv_title = findViewById(R.id.tv_title);

		 btn_modify = findViewById(R.id.btn_modify);
		 btn_modify.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 modify();
			 }
		 });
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
