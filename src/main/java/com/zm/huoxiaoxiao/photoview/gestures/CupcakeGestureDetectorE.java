/*
 * Turns a stream of MotionEvents into drag and fling calls on an OnGestureListenerE. onTouchEvent
 * keeps the last reported position in mLastTouchX/Y, and a VelocityTracker that lives from
 * ACTION_DOWN until ACTION_UP or ACTION_CANCEL. Coordinates are read only through
 * getActiveX/getActiveY, so a subclass that overrides them decides which pointer is followed. A
 * listener must be set before a move passes the slop, because mListener is called directly.
 */
package com.zm.huoxiaoxiao.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * One-finger drag and fling. A move counts as a drag once it passes the touch slop; a drag that
 * ends fast enough is a fling, reported with the scroll velocity (opposite to the finger's).
 */
public class CupcakeGestureDetectorE implements GestureDetectorE {

    /**
     * Shared with subclasses: EclairGestureDetectorE rewrites mLastTouchX/Y when the followed
     * finger changes, so the next delta starts from the new finger.
     */
    protected OnGestureListenerE mListener;
    protected float mLastTouchX;
    protected float mLastTouchY;
    /**
     * Touch slop in pixels, scaled for the screen density.
     */
    private final float mTouchSlop;
    /**
     * Minimum fling speed in pixels per second, compared against the tracker's output at
     * ACTION_UP.
     */
    private final float mMinimumVelocity;
    /**
     * Null outside a gesture; set at ACTION_DOWN and cleared at ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;

    public CupcakeGestureDetectorE(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void setOnGestureListener(OnGestureListenerE listener) {
        mListener = listener;
    }

    /**
     * Reads pointer index 0 here; subclasses override this to follow another pointer.
     */
    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The mask drops the pointer-index bits, so multi-touch actions such as ACTION_POINTER_UP
        // match no case here and only reach the final return.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                // Until a drag starts, the last position stays at the down point, so dx and dy add
                // up across moves. With a slop of 8, moves of 3 px and then 6 px give dx = 3 (no
                // drag), then dx = 9 (drag starts), and onDrag(9, 0) is sent.
                final float dx = x - mLastTouchX, dy = y - mLastTouchY;
                if (!mIsDragging) {
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    mListener.onDrag(dx, dy);
                    // The last position is updated only while dragging, which keeps the slop
                    // measured from the down point.
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                // The tracker may already be null, for example after ACTION_CANCEL, so the check
                // is needed.
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    if (mIsDragging) {
                        mLastTouchX = getActiveX(ev);
                        mLastTouchY = getActiveY(ev);
                        mVelocityTracker.addMovement(ev);
                        // Asks for pixels per second, the same unit as mMinimumVelocity.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();
                        // Only the faster axis must reach the minimum. For example, vX = 50 and vY
                        // = -900 against a minimum of 100 counts as a fling.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                            mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                        }
                    }
                    // The tracker is recycled after a tap as well as after a drag.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        // Every event is reported as consumed.
        return true;
    }
}
