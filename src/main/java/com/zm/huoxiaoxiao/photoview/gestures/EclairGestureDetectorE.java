/*
 * Chooses which pointer the base class follows. Before each event it turns mActivePointerId into
 * mActivePointerIndex, which the overridden getActiveX/getActiveY then read. ACTION_DOWN picks the
 * first pointer, and UP and CANCEL clear the choice. All of this runs before super.onTouchEvent,
 * so the base class sees the updated index and last position.
 */
package com.zm.huoxiaoxiao.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Drag follows one pointer of a multi-touch gesture: when that finger lifts, the drag goes on
 * with another one still down.
 */
@TargetApi(5)
public class EclairGestureDetectorE extends CupcakeGestureDetectorE {

    private static final int INVALID_POINTER_ID = -1;
    /**
     * A pointer id stays the same for as long as the finger is down; its index can change from
     * event to event, so the index is recomputed each time.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private int mActivePointerIndex = 0;

    public EclairGestureDetectorE(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
        return ev.getX(mActivePointerIndex);
    }

    @Override
    float getActiveY(MotionEvent ev) {
        return ev.getY(mActivePointerIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    // The tracked finger lifted: carry on with another one from where it is.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    // Moving the last position to the new finger prevents a jump: the next delta
                    // is measured from where that finger is.
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
            }
        }
        // findPointerIndex returns -1 when the id is not in this event, and max clamps that to 0.
        // With no tracked id, the first pointer is used.
        mActivePointerIndex = Math.max(0, ev.findPointerIndex(
                mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : ev.getPointerId(0)));
        return super.onTouchEvent(ev);
    }
}
