/*
 * Shows a four-page intro in a ViewPager, where every page is inflated from the same layout and
 * gets its own image through BitmapResWorkerTask. A row of dot images under R.id.ll marks the
 * current page: onPageSelected passes the index to setCurrentDot, which swaps the selected and
 * plain dot icons. initViews must run before initDots, because the dot array is sized from the
 * page list. The back key is consumed, so it cannot close the guide.
 */
package com.zm.huoxiaoxiao.main;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseFragmentActivity;
import com.zm.huoxiaoxiao.util.BitmapResWorkerTask;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vpGuide;
    private List<View> views = new ArrayList<View>();
    private GuideViewPagerAdapter vpAdapter;

    private ImageView[] dots;
    private int currentIndex = 0;

    /**
     * Starts one task per image, giving it the target ImageView, the resource id and the two 500
     * values.
     */
    public void loadBitmap(int nRes, ImageView imageView) {
        BitmapResWorkerTask task = new BitmapResWorkerTask(imageView);
        task.execute(nRes, 500, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide_start);

        initViews();
        initDots();
    }

    /**
     * Nothing is saved, so a recreated activity rebuilds every page and starts again at the first
     * dot.
     */
    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void dispatchHandler(Message msg) {
        return;
    }

    private void initDots() {
        LinearLayout ll = findViewById(R.id.ll);

        // Precondition: ll must hold at least as many ImageView children as there are pages, since
        // child i becomes the dot for page i.
        dots = new ImageView[views.size()];

        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setImageResource(R.mipmap.guide_dot);
        }

        // The selection is reset so that the first page's dot is the one marked.
        currentIndex = 0;
        dots[currentIndex].setImageResource(R.mipmap.guide_dot_sel);// 设置为选中状态
    }

    /**
     * 设置当前选中的小点
     */
    private void setCurrentDot(int position) {
        // Out-of-range positions and a repeat of the current page are ignored. Example: moving
        // from page 0 to page 2 marks dot 2, clears dot 0 and sets currentIndex to 2.
        if (position < 0 || position > views.size() - 1
                || currentIndex == position) {
            return;
        }

        dots[position].setImageResource(R.mipmap.guide_dot_sel);
        dots[currentIndex].setImageResource(R.mipmap.guide_dot);

        currentIndex = position;
    }

    // 初始化页面
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);

        // Four separate inflations give four distinct view trees from one layout, so each page has
        // its own img_guide.
        views.add(inflater.inflate(R.layout.layout_guide_end, null));
        views.add(inflater.inflate(R.layout.layout_guide_end, null));
        views.add(inflater.inflate(R.layout.layout_guide_end, null));
        views.add(inflater.inflate(R.layout.layout_guide_end, null));

        ImageView img1 = views.get(0).findViewById(R.id.img_guide);
        ImageView img2 = views.get(1).findViewById(R.id.img_guide);
        ImageView img3 = views.get(2).findViewById(R.id.img_guide);
        ImageView img4 = views.get(3).findViewById(R.id.img_guide);

        loadBitmap(R.mipmap.guide01, img1);
        loadBitmap(R.mipmap.guide02, img2);
        loadBitmap(R.mipmap.guide03, img3);
        loadBitmap(R.mipmap.guide04, img4);

        vpAdapter = new GuideViewPagerAdapter(views, this);

        vpGuide = findViewById(R.id.viewpager);

        vpGuide.setAdapter(vpAdapter);
        // Registers this activity so that onPageSelected keeps the dots in step with swipes.
        vpGuide.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentDot(position);
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
