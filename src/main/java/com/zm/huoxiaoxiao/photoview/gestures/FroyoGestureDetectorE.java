/*
 * Passes every event first to a ScaleGestureDetector and then to the drag logic of
 * EclairGestureDetectorE, so one event can produce both a pinch and a drag. isScaling reports
 * whether that detector has a pinch in progress.
 */
package com.zm.huoxiaoxiao.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch: the change of the fingers' spread is reported as onScale around their focus.
 */
@TargetApi(8)
public class FroyoGestureDetectorE extends EclairGestureDetectorE {

    private final ScaleGestureDetector mDetector;

    public FroyoGestureDetectorE(Context context) {
        super(context);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the ratio of the current finger spread to the spread at the last
                // handled onScale; 1.1 means 10% wider.
                mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                // Returning true marks the step as consumed, so the next factor is measured from
                // this event.
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
