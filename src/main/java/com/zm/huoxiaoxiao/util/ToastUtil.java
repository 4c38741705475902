/*
 * Wraps Toast.makeText(...).show() for long and short toasts, and adds a blank-field check on an
 * EditText that toasts when the field is blank.
 */
package com.zm.huoxiaoxiao.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class ToastUtil {

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, int resId) {
		// resId is a string resource shown as the toast text.
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True, after toasting msg, when the field holds nothing but blanks.
	 */
	public static boolean showEmptyToast(Context context, EditText et, String msg) {
		// trim drops leading and trailing characters up to the space character, so "   " counts as
		// empty.
		if (et.getText().toString().trim().isEmpty()) {
			showLongToast(context, msg);
			return true;
		}
		return false;
	}
}
