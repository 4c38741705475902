/*
 * Hosts a ViewPager that shows one image per URL and turns pages on a timer. init() pulls the URLs
 * from the UrlLoading callback, rebuilds the adapter and starts the timer. The next runnable then
 * reposts itself every timeInterval ms until its callbacks are removed. Subclasses override
 * onPageClick to react to taps.
 */
package com.zm.huoxiaoxiao.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片轮播：init() 时从 UrlLoading 取图片地址，每隔 timeInterval 毫秒翻到下一张。
 */
public class SlideShowView_normal extends FrameLayout {

    public interface UrlLoading {
        String[] loading();
    }

    private final ViewPager viewPager;
    private UrlLoading urlLoading;
    private int timeInterval = 5000;
    /**
     * Starts empty rather than null, so next and the adapter can read its length before init.
     */
    private String[] urls = new String[0];

    /** 自动翻页，到最后一张后回到第一张 */
    protected final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one image or none the page does not change, but the timer keeps running. For
            // example, 3 images at page 2 give (2+1)%3 = 0, back to the first.
            if (urls.length > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.length);
            }
            // timeInterval is read on every run, so setTimeInterval takes effect from the next
            // turn.
            postDelayed(this, timeInterval);
        }
    };

    public SlideShowView_normal(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrlLoading(UrlLoading urlLoading) {
        this.urlLoading = urlLoading;
    }

    public void setTimeInterval(int ms) {
        timeInterval = ms;
    }

    public void init() {
        // setUrlLoading must be called before this; a null result becomes an empty list.
        String[] loaded = urlLoading.loading();
        urls = loaded == null ? new String[0] : loaded;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageClick(position);
                    }
                });
                // Each page gets a fresh ImageView that Universal Image Loader fills
                // asynchronously.
                ImageLoader.getInstance().displayImage(urls[position], image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing first keeps repeated init() calls from stacking two timers, which would turn
        // pages twice as often.
        removeCallbacks(next);
        postDelayed(next, timeInterval);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** 点了第position张图 */
    protected void onPageClick(int position) {
    }
}
