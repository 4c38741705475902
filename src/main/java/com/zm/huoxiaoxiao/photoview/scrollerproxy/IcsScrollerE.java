/*
 * Scroller proxy for API 14 and up whose computeScrollOffset simply asks the inherited mScroller.
 */
package com.zm.huoxiaoxiao.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsScrollerE extends GingerScrollerE {

    public IcsScrollerE(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }

}
