/*
 * Contract for a gesture detector: MotionEvents go in, and it reports scaling state to its
 * listener.
 */
package com.zm.huoxiaoxiao.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetectorE {
	boolean onTouchEvent(MotionEvent ev);
	
	boolean isScaling();
	
	void setOnGestureListener(OnGestureListenerE listener);
}
