/*
 * Shows one product as two swipeable pages, "商品" and "详情", each a fragment built from the goods id
 * read from the launching intent. Two tab labels and two indicator views track the pager in both
 * directions: clicking a tab disables that tab as the selected one, shows only its indicator and
 * moves the pager, and swiping to a page clicks the matching tab through the page-change listener.
 * ZoomIn and ZoomOut scale the draggable root layout with animations loaded on first use, and
 * switch the background between black and white around them.
 */
package com.zm.huoxiaoxiao.main.productpackage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNoTitleActionBar;
import com.zm.huoxiaoxiao.bean.GoodsDetailInfo;
import com.zm.huoxiaoxiao.util.ExtraUtil;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.MyPagerAdapter;
import com.zm.huoxiaoxiao.widget.MyViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MallDragProductDetailActivity extends BaseNoTitleActionBar {
    private Animation scaleAnimationEnter;
    private Animation scaleAnimationExit;

    /**
     * Every zoom animation runs on this view; it must be found in onCreate before ZoomIn or
     * ZoomOut is called.
     */
    private View layout_rootView;//拖拽区域的根布局
    private View layout_prv;//返回按钮
    private View layout_goHome;
    private static float MIN_SCALE = 0.85f;

    private List<TextView> listTextView = new ArrayList<>();
    private List<View> listSplitView = new ArrayList<>();
    /**
     * LinkedHashMap keeps the put order, so "商品" comes before "详情", matching tab and indicator
     * index 0 and 1.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    private MyPagerAdapter myPagerAdapter;
    private MyViewPager viewPager;

    private GoodsDetailInfo goodsDetailInfo;
    /**
     * The tab currently selected, kept disabled so it reads as chosen; null until the first click.
     */
    private View currentSelView;
    private ViewGroup anim_mask_layout;

    private String goodsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_product_detail);
        // getStringExtra returns null when the extra is absent, so in that case goodsId becomes
        // null rather than keeping its "" default, and null reaches both fragments.
        this.goodsId = getIntent().getStringExtra(ExtraUtil.EXTRA_goodsId);
        layout_rootView = findViewById(R.id.layout_rootView);
        initTitle();
        initTextView();
        initViewPager();
        // Both lists and the pager must already be set up, because the click handler indexes the
        // indicator list and moves viewPager; this click makes tab 0 the first selection.
        listTextView.get(0).performClick();
    }

    /**
     * 放大
     */
    public void ZoomIn() {
        // The animation is loaded once and reused on later calls.
        if (scaleAnimationEnter == null) {
            scaleAnimationEnter = AnimationUtils.
                    loadAnimation(this, R.anim.zoom_enter);
            // Fill-after keeps the scaled state on screen after the animation finishes instead of
            // snapping back.
            scaleAnimationEnter.setFillAfter(true);
        }
        // The background turns black at once, before the zoom starts.
        findViewById(R.id.layout_background).setBackgroundColor(Color.BLACK);
        layout_rootView.startAnimation(scaleAnimationEnter);
    }

    /**
     * 缩小
     */
    public void ZoomOut() {
        if (scaleAnimationExit == null) {
            scaleAnimationExit = AnimationUtils.
                    loadAnimation(this, R.anim.zoom_exit);
            scaleAnimationExit.setFillAfter(true);
            // The listener is added only when the exit animation is first built, so it is attached
            // exactly once.
            scaleAnimationExit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // White comes back only after the shrink finishes, so the black background
                    // stays visible while it runs.
                    findViewById(R.id.layout_background).setBackgroundColor(Color.WHITE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        layout_rootView.startAnimation(scaleAnimationExit);
    }

    @Override
    public void dispatchHandler(Message msg) {

    }

    private void initTitle() {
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
                // The home button shows only a toast; it neither navigates nor closes this screen.
                ToastUtil.showLongToast(v.getContext(), "回首页");
            }
        });
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.vPager);
        Fragment fragment1 = new Fragment_mallproduct_part1(goodsId);
        Fragment fragment2 = new Fragment_mallproduct_part2(goodsId);
        fragments.put("商品", fragment1);
        fragments.put("详情", fragment2);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myPagerAdapter);
        // With two fragments the limit is 2, which keeps both pages alive while the other one is
        // showing.
        viewPager.setOffscreenPageLimit(fragments.size());//缓存视图数
        viewPager.setPagingEnabled(true);//使能左右滑动
        // The page listener is attached only on the next line, so this initial selection clicks no
        // tab; onCreate selects tab 0 itself.
        viewPager.setCurrentItem(0);//默认为商品界面
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    private void initTextView() {
        listTextView.add(findViewById(R.id.tv_product));
        listTextView.add(findViewById(R.id.tv_detail));

        listSplitView.add(findViewById(R.id.textView1));
        listSplitView.add(findViewById(R.id.textView2));
        // Tab i gets a listener holding i, and i is also used as the indicator index and the pager
        // page.
        for (int i = 0; i < listTextView.size(); i++) {
            listTextView.get(i).setOnClickListener(new MyOnClickListener(i));
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            // On the first click there is no earlier tab to re-enable, so this tab is simply
            // recorded and disabled.
            if (currentSelView == null) {
                currentSelView = v;
                v.setEnabled(false);
            } else {
                //点击了不同的view
                if (currentSelView != v) {
                    currentSelView.setEnabled(true);
                    v.setEnabled(false);
                    currentSelView = v;
                }
            }

            // Exactly one indicator stays visible and enabled; the other is set GONE. For index 1,
            // indicator 0 is hidden and indicator 1 is shown.
            for (int i = 0; i < listSplitView.size(); i++) {
                if (i == index) {
                    listSplitView.get(i).setEnabled(true);
                    listSplitView.get(i).setVisibility(View.VISIBLE);
                } else {
                    listSplitView.get(i).setEnabled(false);
                    listSplitView.get(i).setVisibility(View.GONE);
                }
            }
            // When this click came from onPageSelected, the page asked for is the one already
            // selected.
            viewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe clicks the tab at the same position, so tab state and indicators follow the
            // pager.
            listTextView.get(position).performClick();
        }
    }
}
