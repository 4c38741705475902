/*
 * A progress bar forced into indeterminate mode, so it spins without showing any progress value.
 */
package com.zm.huoxiaoxiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中：一个转动的圆圈。
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
