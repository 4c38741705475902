/*
 * Hosts a second three-tab order screen in a swipeable pager, reusing the same layout and title as
 * the all-orders screen. Its tabs are fragments that list orders and offer a ship confirmation.
 * onCreate sets up the back control, registers the fragments in an insertion-ordered map for the
 * pager adapter, binds the tab strip, and jumps to the tab named by the optional nTabIndex extra.
 */
package com.zm.huoxiaoxiao.main.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lzy.widget.tab.PagerSlidingTabStrip;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNoTitleActionBar;
import com.zm.huoxiaoxiao.main.MainActivity;
import com.zm.huoxiaoxiao.widget.MyPagerAdapter;
import com.zm.huoxiaoxiao.widget.MyViewPager;

import java.util.LinkedHashMap;

public class BackOrderActivity extends BaseNoTitleActionBar {

	private MyPagerAdapter myPagerAdapter;
	private MyViewPager mPager;
	private PagerSlidingTabStrip tab;
	private View layout_prv;
	private TextView tv_title;
	/**
	 * Insertion order is kept, so the put sequence below fixes the tab order the adapter receives.
	 */
	private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order);
		layout_prv = findViewById(R.id.layout_prv);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("我的订单");
		layout_prv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back opens MainActivity with fragment_index 3 only when the from extra equals
				// pay; otherwise it just closes this screen.
				if (getIntent().hasExtra("from")
						&& getIntent().getStringExtra("from").equals("pay")) {
					Intent intent = new Intent(v.getContext(),
							MainActivity.class);
					intent.putExtra("fragment_index", 3);
					v.getContext().startActivity(intent);
				}
				finish();
			}
		});
		mPager = findViewById(R.id.vPager);
		tab = findViewById(R.id.tab);

		Fragment fg1 = new Fragment_sendAll();
		Fragment fg2 = new Fragment_sendOrder1();
		Fragment fg3 = new Fragment_sendOrder2();

		fragments.put("全部", fg1);
		fragments.put("待发货", fg2);
		fragments.put("已发货", fg3);

		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),
				fragments);
		mPager.setAdapter(myPagerAdapter);

		tab.setViewPager(mPager);
		// With the limit set to the page count of 3, no tab fragment is destroyed when swiped
		// away.
		mPager.setOffscreenPageLimit(fragments.size());
		mPager.setPagingEnabled(true);

		int nTabIndex = 0;

		if (getIntent().hasExtra("nTabIndex")) {

			// For example, nTabIndex 1 opens the second tab; a missing extra leaves the first
			// selected.
			nTabIndex = getIntent().getIntExtra("nTabIndex", 0);
		}
		mPager.setCurrentItem(nTabIndex);
	}

}
