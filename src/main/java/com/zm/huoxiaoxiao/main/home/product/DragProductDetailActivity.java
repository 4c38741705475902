/*
 * Shows one product in two swipeable pages, a product page and a detail page, each built from the
 * goods id in the intent, with two tab labels above them. Tab clicks and page swipes drive each
 * other: clicking a tab selects its page and underline, and selecting a page clicks the matching
 * tab. Responses reach OnDataFromServerFinish, which posts SUCC or ERROR to the handler; errors
 * become a toast and success is parsed into goodsDetailInfo. Back and home-menu buttons and the
 * ZoomIn and ZoomOut scale animations complete the screen.
 */
package com.zm.huoxiaoxiao.main.home.product;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNoTitleActionBar;
import com.zm.huoxiaoxiao.bean.GoodsDetailInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.GoHomePopupWindow;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.MyPagerAdapter;
import com.zm.huoxiaoxiao.widget.MyViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DragProductDetailActivity extends BaseNoTitleActionBar implements DataFromServer.OnDataFromServerFinishListener {

	private MyViewPager viewPager;
	/**
	 * Tab labels and their underline views, index-aligned with each other and with the pager
	 * pages.
	 */
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	private MyPagerAdapter myPagerAdapter;
	/**
	 * LinkedHashMap keeps insertion order, so the first fragment put is page 0 and matches tab 0.
	 */
	private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<String, Fragment>();
	/**
	 * The currently selected tab. It is kept disabled while selected and enabled again when
	 * another tab is chosen.
	 */
	private View currentSelView;
	private String goodsId = "";
	private Animation scaleAnimationEnter;
	private Animation scaleAnimationExit;
	private ViewGroup anim_mask_layout;// 动画层
	private View layout_rootView;
	private static float MIN_SCALE = 0.85f;
	private View layout_prv;
	private View layout_goHome;
	private GoodsDetailInfo goodsDetailInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drag_product_detail);
		goodsId = getIntent().getStringExtra(ExtraUtil.EXTRA_goodsId);
		layout_rootView = findViewById(R.id.layout_rootView);
		initTitle();
		// Tabs are set up before the pager, but the click below must come after initViewPager
		// because the tab listener calls viewPager.setCurrentItem.
		initTextView();
		initViewPager();
		// Selects the first tab at start so its underline shows and currentSelView is set.
		listTextView.get(0).performClick();
	}
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		} else {
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}
	
	@Override
	public void dispatchHandler(Message msg) {
		String strRet = null;
		String error_msg = "";
		String strData;
		switch (msg.what) {
		// ERROR marks a failed response; its "msg" field is shown as a long toast.
		case RetStatus.ERROR:
			strRet = msg.getData().getString("ret");
			error_msg = DataConvert.getJsonStr(strRet, "msg");
			ToastUtil.showLongToast(getApplicationContext(), error_msg);
			break;
		case RetStatus.SUCC:
			strData = msg.getData().getString("ret");
			// The goods data sits under the con field of the response, and only that part is
			// parsed.
			strData = DataConvert.getJsonStr(strData, "con");
			goodsDetailInfo = DataConvert.handlerJson(strData, GoodsDetailInfo.class);
		}
	}
	
	private void initTitle(){
		layout_prv = findViewById(R.id.layout_prv);
		layout_prv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		layout_goHome = findViewById(R.id.layout_gohome);
		layout_goHome.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				final GoHomePopupWindow popupWindow = new GoHomePopupWindow(v.getContext());
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupWindow.dismiss();
						Common.backgroundAlpha(DragProductDetailActivity.this, 1f);
					}
					
				});
				// Dims the window behind the popup; the dismiss listener restores full opacity.
				Common.backgroundAlpha(DragProductDetailActivity.this, 0.6f);
				popupWindow.show(layout_goHome);
			}
		});
	}

	public void ZoomIn(){
		// The animation is loaded once and reused; fillAfter keeps the view at the scaled end
		// state after it finishes.
		if(scaleAnimationEnter==null){
			scaleAnimationEnter = AnimationUtils.loadAnimation(DragProductDetailActivity.this, 
					R.anim.zoom_enter);
			scaleAnimationEnter.setFillAfter(true);
		}
		// The black background shows around the content while it is scaled down.
		findViewById(R.id.layout_background).setBackgroundColor(Color.BLACK);
		layout_rootView.startAnimation(scaleAnimationEnter);
	}

	public void ZoomOut(){
		if(scaleAnimationExit==null){
			scaleAnimationExit = AnimationUtils.loadAnimation(DragProductDetailActivity.this, 
					R.anim.zoom_exit);
			scaleAnimationExit.setFillAfter(true);
			scaleAnimationExit.setAnimationListener(new Animation.AnimationListener() {				
				@Override
				public void onAnimationStart(Animation animation) {	
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// White is restored only when the exit animation ends, so the black edge stays
					// visible while the content scales back.
					findViewById(R.id.layout_background).setBackgroundColor(Color.WHITE);					
				}
			});
		}
		layout_rootView.startAnimation(scaleAnimationExit);
	}

	private void initViewPager(){
		viewPager = findViewById(R.id.vPager);

		Fragment_product_part1 fragment1 = new Fragment_product_part1(goodsId);
		Fragment_product_part2 fragment2 = new Fragment_product_part2(goodsId);

		fragments.put("商品", fragment1);
		fragments.put("详情", fragment2);

		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),
				fragments);

		viewPager.setAdapter(myPagerAdapter);
		// A limit equal to the page count, two here, keeps both fragments alive instead of
		// recreating them on swipe.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setPagingEnabled(true);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initTextView(){
		listTextView.add(findViewById(R.id.tv_product));
		listTextView.add(findViewById(R.id.tv_detail));
		listSplitView.add(findViewById(R.id.textView1));
		listSplitView.add(findViewById(R.id.textView2));
		for (int i = 0; i < listTextView.size(); i++) {
			TextView tv = listTextView.get(i);
			tv.setOnClickListener(new MyOnClickListener(i));
		}
	}

	private class MyOnClickListener implements View.OnClickListener{
		/**
		 * Tab position this listener was made for, used both as the underline index and as the
		 * pager page.
		 */
		private int index = 0;
		public MyOnClickListener(int position){
			index=position;
		}
		@Override
		public void onClick(View v) {
			// On the first click there is no previous tab to enable again; clicking the tab
			// already selected changes no enabled state.
			if(currentSelView==null){
				currentSelView = v;
				v.setEnabled(false);
			}else if(currentSelView!=v){
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}		

			// Only the underline at index is shown and the others are hidden, so one marker is
			// visible under the chosen tab.
			for (int i = 0; i < listSplitView.size(); i++) {
				if(i==index){
					listSplitView.get(i).setEnabled(true);	
					listSplitView.get(i).setVisibility(View.VISIBLE);
				}else{
					listSplitView.get(i).setEnabled(false);	
					listSplitView.get(i).setVisibility(View.GONE);	
				}
			}				
			viewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swipes run the tab click logic so labels and underlines follow the pager; that
			// click's setCurrentItem targets the page already shown.
			listTextView.get(position).performClick();
		}

	}
}
