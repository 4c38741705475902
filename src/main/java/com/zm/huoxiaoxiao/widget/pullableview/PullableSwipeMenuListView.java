/*
 * Adds no behaviour to SwipeMenuListView; it defines only a constructor that passes the attributes
 * through.
 */
package com.zm.huoxiaoxiao.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;

import com.zm.huoxiaoxiao.widget.swipelistview.SwipeMenuListView;

/**
 * 放在下拉刷新布局（QRefreshLayout）里的侧滑菜单列表。
 */
public class PullableSwipeMenuListView extends SwipeMenuListView {

    public PullableSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
