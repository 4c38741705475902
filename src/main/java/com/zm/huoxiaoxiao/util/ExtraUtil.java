package com.zm.huoxiaoxiao.util;

/**
 * Intent extra keys shared between screens.
 */
public class ExtraUtil {
	public static final String EXTRA_goodsId = "goodsId";
	public static final String EXTRA_url = "url";
}
