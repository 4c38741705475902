/*
 * Runs two decodes of the same resource in doInBackground. The first reads only the size, and the
 * second decodes with the sample size chosen by BmpHelper.calculateInSampleSize for the requested
 * w and h. onPostExecute then sets the result on the main thread.
 */
package com.zm.huoxiaoxiao.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes a drawable resource off the main thread, subsampled to about w x h, into an ImageView.
 * execute(resId, w, h).
 */
public class BitmapResWorkerTask extends AsyncTask<Integer, Void, Bitmap> {

	/**
	 * A weak reference, so a pending task does not keep the view, and its screen, alive.
	 */
	private final WeakReference<ImageView> imageViewRef;
	/**
	 * Taken in the constructor, on the thread that creates the task, rather than from the
	 * background thread.
	 */
	private final Resources res;

	public BitmapResWorkerTask(ImageView imageView) {
		imageViewRef = new WeakReference<ImageView>(imageView);
		res = imageView.getResources();
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds, no pixels are decoded; only outWidth and outHeight are filled
		// in for the sample size.
		BitmapFactory.decodeResource(res, params[0], opts);
		opts.inSampleSize = BmpHelper.calculateInSampleSize(opts, params[1], params[2]);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, params[0], opts);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewRef.get();
		// When the view is gone or decoding failed, the view is left as it was.
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
