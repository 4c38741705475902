/*
 * Builds a gesture detector suited to the running SDK level and attaches the listener before
 * returning it, so callers get a detector that is ready to use.
 */
package com.zm.huoxiaoxiao.photoview.gestures;

import android.content.Context;

public final class VersionedGestureDetectorE {

	public static GestureDetectorE newInstance(Context context, OnGestureListenerE listener) {
		GestureDetectorE detector = null;

		final int sdkVersion = android.os.Build.VERSION.SDK_INT;
		if (sdkVersion < android.os.Build.VERSION_CODES.ECLAIR) {
			detector = new CupcakeGestureDetectorE(context);
		} else if (sdkVersion < android.os.Build.VERSION_CODES.FROYO) {
			detector = new EclairGestureDetectorE(context);
		} else {
			detector = new FroyoGestureDetectorE(context);
		}

		// Each branch assigns detector, so it is non-null here.
		detector.setOnGestureListener(listener);

		return detector;
	}
}
