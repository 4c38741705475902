package com.zm.huoxiaoxiao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before they are uploaded or shown.
 */
public class BmpHelper {

	private static final int MAX_SIDE = 1280;

	/**
	 * Writes a JPEG copy of the picture, subsampled to about MAX_SIDE pixels on its longer side,
	 * to a temporary file and returns that file's path; the caller deletes it.
	 */
	public static String compressImageFromFile(String path) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = calculateInSampleSize(opts, MAX_SIDE, MAX_SIDE);
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			throw new IOException("not a picture: " + path);
		}
		File out = File.createTempFile("upload", ".jpg");
		try (FileOutputStream os = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
		}
		bmp.recycle();
		return out.getPath();
	}

	/**
	 * The largest power of two that keeps the picture at least w x h.
	 */
	static int calculateInSampleSize(BitmapFactory.Options opts, int w, int h) {
		int size = 1;
		while (opts.outWidth / (size * 2) >= w && opts.outHeight / (size * 2) >= h) {
			size *= 2;
		}
		return size;
	}
}
