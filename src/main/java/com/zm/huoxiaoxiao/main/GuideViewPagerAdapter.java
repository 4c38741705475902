/*
 * Serves a fixed list of guide pages to a ViewPager, adding and removing the same view objects as
 * pages come and go; only the last page reacts to taps, and its tap runs the finish-guide
 * sequence.
 */
package com.zm.huoxiaoxiao.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the guide. A tap on the last page records that the guide was seen (read by
 * FirstActivity), opens the main screen and closes the guide.
 */
public class GuideViewPagerAdapter extends PagerAdapter {

    /**
     * Held as given; page position is the index into this list, so its order is the page order.
     */
    private List<View> views;
    private Activity activity;

    public GuideViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        // Only the last index gets the listener; with a single page, page 0 is also the last.
        if (position == views.size() - 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before the main screen starts, so it is stored even
                    // though the guide closes right after.
                    setGuided();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    // Finishing removes the guide from the back stack, so Back from the main
                    // screen does not return here.
                    activity.finish();
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    /**
     * 记录已经看过引导页
     */
    private void setGuided() {
        SharedPreferences preferences = activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        // commit writes synchronously and returns only after the value is stored.
        preferences.edit().putBoolean("isFirstIn", false).commit();
    }
}
