/*
 * Adds no behaviour to GridView; QRefreshLayout's pull test works through GridView's own
 * canScrollVertically.
 */
package com.zm.huoxiaoxiao.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在下拉刷新布局（QRefreshLayout）里的网格。
 */
public class PullableGridView extends GridView {

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
