/*
 * Feeds a pager from a map of title to fragment, one page per entry.
 */
package com.zm.huoxiaoxiao.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 按LinkedHashMap的插入顺序排列的Fragment页，页标题即map的键。
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<Fragment> fragments;

    public MyPagerAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> map) {
        super(fm);
        // Both copies follow the LinkedHashMap's insertion order, so titles.get(i) labels
        // fragments.get(i); later changes to the map are not seen.
        titles = new ArrayList<String>(map.keySet());
        fragments = new ArrayList<Fragment>(map.values());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list; both lists have the same length.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
