/*
 * Adds no behaviour to ListView; QRefreshLayout's pull test works through ListView's own
 * canScrollVertically.
 */
package com.zm.huoxiaoxiao.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在下拉刷新布局（QRefreshLayout）里的列表。
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
