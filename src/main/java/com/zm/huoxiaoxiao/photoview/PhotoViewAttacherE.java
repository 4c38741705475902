package com.zm.huoxiaoxiao.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.zm.huoxiaoxiao.photoview.gestures.GestureDetectorE;
import com.zm.huoxiaoxiao.photoview.gestures.OnGestureListenerE;
import com.zm.huoxiaoxiao.photoview.gestures.VersionedGestureDetectorE;
import com.zm.huoxiaoxiao.photoview.log.LogManagerE;
import com.zm.huoxiaoxiao.photoview.scrollerproxy.ScrollerProxyE;

/**
 * Makes an ImageView zoomable: the picture starts fitted to the view, centred; two fingers zoom it
 * (up to three times), one finger drags and flings it within its bounds, and a tap on the picture
 * goes to the OnPhotoTapListener.
 */
public class PhotoViewAttacherE implements View.OnTouchListener, OnGestureListenerE,
        ViewTreeObserver.OnGlobalLayoutListener {

    private static final String LOG_TAG = "PhotoViewAttacherE";
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final GestureDetectorE mScaleDragDetector;
    private final GestureDetector mGestureDetector;
    // Base: the fitted picture. Supp: the user's zoom and drag on top of it.
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    // What the base matrix was made for; a change of any of them makes it again.
    private int mViewWidth, mViewHeight, mDrawableWidth, mDrawableHeight;

    private OnPhotoTapListener mPhotoTapListener;
    private FlingRunnable mCurrentFlingRunnable;

    public interface OnPhotoTapListener {
        /**
         * @param x where on the picture, 0 at its left edge and 1 at its right
         * @param y likewise, from its top to its bottom
         */
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacherE(ImageView imageView) {
        mImageView = imageView;
        mImageView.setOnTouchListener(this);
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mImageView.setScaleType(ScaleType.MATRIX);
        mScaleDragDetector = VersionedGestureDetectorE.newInstance(imageView.getContext(), this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * A new picture (it arrives after loading) or a new view size: fit it again.
     */
    @Override
    public void onGlobalLayout() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return;
        }
        int width = getImageViewWidth(), height = getImageViewHeight();
        if (width != mViewWidth || height != mViewHeight
                || d.getIntrinsicWidth() != mDrawableWidth || d.getIntrinsicHeight() != mDrawableHeight) {
            mViewWidth = width;
            mViewHeight = height;
            mDrawableWidth = d.getIntrinsicWidth();
            mDrawableHeight = d.getIntrinsicHeight();
            mBaseMatrix.setRectToRect(new RectF(0, 0, mDrawableWidth, mDrawableHeight),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
            mSuppMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The picture takes the gesture; a drag against its edge hands it back (onDrag).
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (mCurrentFlingRunnable != null) {
                mCurrentFlingRunnable.cancel();
                mCurrentFlingRunnable = null;
            }
        }
        mScaleDragDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (mScaleDragDetector.isScaling()) {
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();

        // At the left or right edge a further drag that way belongs to the parent (a pager).
        RectF rect = getDisplayRect();
        ViewParent parent = mImageView.getParent();
        if (parent != null && rect != null
                && ((dx >= 1f && rect.left >= 0) || (dx <= -1f && rect.right <= getImageViewWidth()))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        LogManagerE.getLogger().d(LOG_TAG, "onFling. vX: " + velocityX + " vY: " + velocityY);
        mCurrentFlingRunnable = new FlingRunnable();
        mCurrentFlingRunnable.fling((int) velocityX, (int) velocityY);
        mImageView.post(mCurrentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Where the picture is drawn, in the view's coordinates; null without a picture.
     */
    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the picture in bounds (centred where smaller than the view, no gap at an edge where
     * larger) and shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            mSuppMatrix.postTranslate(boundShift(rect.left, rect.right, getImageViewWidth()),
                    boundShift(rect.top, rect.bottom, getImageViewHeight()));
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private static float boundShift(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private int getImageViewWidth() {
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    /**
     * Moves a picture larger than the view on after a fling, frame by frame, until the scroller
     * stops or meets an edge.
     */
    private class FlingRunnable implements Runnable {
        private final ScrollerProxyE mScroller = ScrollerProxyE.getScroller(mImageView.getContext());
        private int mCurrentX, mCurrentY;

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // The scroll position is how far the picture's left / top is out of view (0 where it
            // is smaller than the view and stays centred).
            int startX = Math.max(0, Math.round(-rect.left)), startY = Math.max(0, Math.round(-rect.top));
            int maxX = Math.max(0, Math.round(rect.width() - getImageViewWidth()));
            int maxY = Math.max(0, Math.round(rect.height() - getImageViewHeight()));
            mCurrentX = startX;
            mCurrentY = startY;
            mScroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
        }

        void cancel() {
            mScroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {
                return;
            }
            int newX = mScroller.getCurrX(), newY = mScroller.getCurrY();
            mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
            applyMatrix();
            mCurrentX = newX;
            mCurrentY = newY;
            mImageView.postOnAnimation(this);
        }
    }
}
