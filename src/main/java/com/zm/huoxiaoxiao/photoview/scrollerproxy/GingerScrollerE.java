/*
 * Implements ScrollerProxyE by handing every call to one OverScroller made in the constructor.
 * After starting a fling, a caller calls computeScrollOffset on each frame and reads
 * getCurrX/getCurrY while it returns true. forceFinished ends the motion early.
 */
package com.zm.huoxiaoxiao.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * Fling on an OverScroller, which may run past the bounds by overX / overY.
 */
@TargetApi(9)
public class GingerScrollerE extends ScrollerProxyE {

    /**
     * Protected so that subclasses can call OverScroller methods that ScrollerProxyE does not
     * expose.
     */
    protected final OverScroller mScroller;

    public GingerScrollerE(Context context) {
        mScroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY, int overX, int overY) {
        // overX and overY let the position pass min/max by up to that many pixels before it
        // springs back.
        mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
