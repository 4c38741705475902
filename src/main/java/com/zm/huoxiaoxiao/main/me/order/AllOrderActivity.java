/*
 * Shows a screen with three order tabs in a swipeable pager, each tab its own fragment, under a
 * fixed title. onCreate wires the back control, puts the fragments into an insertion-ordered map
 * that is handed to the pager adapter, binds the tab strip to the pager, and opens the tab given
 * by the optional nTabIndex extra, defaulting to the first.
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

public class AllOrderActivity extends BaseNoTitleActionBar {

	private MyPagerAdapter myPagerAdapter;
	private MyViewPager mPager;
	private View layout_prv;
	private TextView tv_title;
	private PagerSlidingTabStrip tab;
	/**
	 * LinkedHashMap keeps insertion order, so the order of the put calls below is the order the
	 * titles and fragments reach the adapter.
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
				// Only when the launching intent carries from equal to pay does back first open
				// MainActivity with fragment_index 3; in every other case it just finishes.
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

		Fragment fg1 = new Fragment_allOrder();
		Fragment fg2 = new Fragment_unsendOrder();
		Fragment fg3 = new Fragment_unreceiveOrder();

		fragments.put("全部", fg1);
		fragments.put("待收货", fg2);
		fragments.put("已收货", fg3);

		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),
				fragments);
		mPager.setAdapter(myPagerAdapter);

		tab.setViewPager(mPager);
		// The limit equals the page count, 3 here, so the pager keeps every tab's fragment alive
		// instead of dropping off-screen ones.
		mPager.setOffscreenPageLimit(fragments.size());
		mPager.setPagingEnabled(true);
		int nTabIndex = 0;

		if (getIntent().hasExtra("nTabIndex")) {

			// For example, nTabIndex 2 selects the third tab; without the extra the pager stays on
			// 0.
			nTabIndex = getIntent().getIntExtra("nTabIndex", 0);
		}
		mPager.setCurrentItem(nTabIndex);
	}

}
