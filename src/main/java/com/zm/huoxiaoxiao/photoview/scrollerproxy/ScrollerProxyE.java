/*
 * Hides scroller differences between Android versions. getScroller chooses a subclass by SDK
 * level, and callers then start a fling, poll computeScrollOffset, read getCurrX and getCurrY, and
 * stop it with forceFinished through this abstract type.
 */
package com.zm.huoxiaoxiao.photoview.scrollerproxy;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerProxyE {
    /**
     * Below Gingerbread this gives PreGingerScrollerE, below Ice Cream Sandwich GingerScrollerE,
     * and otherwise IcsScrollerE.
     */
    public static ScrollerProxyE getScroller( Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new PreGingerScrollerE(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new GingerScrollerE(context);
        } else {
            return new IcsScrollerE(context);
        }
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX,
            int velocityY, int minX, int maxX, int minY, int maxY, int overX,
            int overY);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();

    public abstract void forceFinished(boolean finished);
}
