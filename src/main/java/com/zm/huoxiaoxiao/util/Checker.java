package com.zm.huoxiaoxiao.util;

import android.content.Context;
import android.os.Handler;

import com.zm.huoxiaoxiao.common.Common;

/**
 * Checks that tell the user themselves what is wrong.
 */
public class Checker {

	/**
	 * False when there is no connection; the handler then gets RetStatus.NET_ERROR.
	 */
	public static boolean checkNetWork(Handler handler, Context context) {
		if (NetHelper.checkNetWorkStatus(context)) {
			return true;
		}
		Common.sendMessage(handler, "", RetStatus.NET_ERROR);
		return false;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1[3-9]. Toasts when it is not one.
	 */
	public static boolean checkPhone(String phone, Context context) {
		if (phone != null && phone.matches("1[3-9]\\d{9}")) {
			return true;
		}
		ToastUtil.showLongToast(context, "请输入正确的手机号码");
		return false;
	}
}
