package com.zm.huoxiaoxiao.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class WebUtil {

	/**
	 * 此方法是将字符串进行url编码，使用UTF-8。 若入参为空、空串或null，则返回空串
	 * 
	 * @param sStr
	 * @return
	 */
	public static final String UrlEncoder(String sStr) {

		return (UrlEncoder(sStr, "UTF-8"));

	}

	/**
	 * 此方法是将字符串进行url解码，使用UTF-8。 若入参为空、空串或null，则返回空串
	 * 
	 * @param sStr
	 * @return
	 */
	public static final String UrlDecoder(String sStr) {

		return (UrlDecoder(sStr, "UTF-8"));

	}

	/**
	 * 此方法是将字符串进行url编码。 若入参编码方式不存在，则返回空串；
	 * 若入参字符串为空、空串或null，则返回空串
	 * 
	 * @param sStr
	 * @return
	 */
	public static final String UrlEncoder(String sStr, String sEnc) {

		String sReturnCode = "";
		// A null string or null encoding returns "", the same as encoding an empty string.
		if (null != sStr && null != sEnc) {
			try {
				// This is form encoding: a space becomes "+", so "a b" gives "a+b".
				sReturnCode = URLEncoder.encode(sStr, sEnc);
			} catch (UnsupportedEncodingException e) {
				// Do nothing;
			}
		}
		return sReturnCode;

	}

	/**
	 * 此方法是将字符串进行url解码。 若入参编码方式不存在，则返回空串；
	 * 若入参字符串为空、空串或null，则返回空串
	 * 
	 * @param sStr
	 * @return
	 */
	public static final String UrlDecoder(String sStr, String sEnc) {

		String sReturnCode = "";
		if (null != sStr && null != sEnc) {
			try {
				// Decoding turns "+" into a space. A malformed escape such as "%zz" throws
				// IllegalArgumentException, which is not caught here.
				sReturnCode = URLDecoder.decode(sStr, sEnc);
			} catch (UnsupportedEncodingException e) {
				// Do nothing;
			}
		}
		return sReturnCode;

	}

}
