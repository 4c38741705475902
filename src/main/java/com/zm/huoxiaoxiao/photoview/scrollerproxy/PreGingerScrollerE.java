/*
 * Implements ScrollerProxyE on a plain Scroller made in the constructor, passing each call
 * straight through. A fling is driven the same way as in the other proxy: call computeScrollOffset
 * on each frame and read getCurrX/getCurrY while it returns true.
 */
package com.zm.huoxiaoxiao.photoview.scrollerproxy;

import android.content.Context;
import android.widget.Scroller;

/**
 * Fling on a plain Scroller, which has no over-scroll: overX and overY are ignored.
 */
public class PreGingerScrollerE extends ScrollerProxyE {

    private final Scroller mScroller;

    public PreGingerScrollerE(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY, int overX, int overY) {
        // Scroller.fling takes no over-scroll arguments, so the motion stops at the min/max
        // bounds.
        mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public int getCurrX() {
        return mScroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return mScroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return mScroller.isFinished();
    }

    @Override
    public void forceFinished(boolean finished) {
        mScroller.forceFinished(finished);
    }
}
