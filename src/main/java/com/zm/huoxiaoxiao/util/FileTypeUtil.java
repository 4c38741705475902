package com.zm.huoxiaoxiao.util;

import java.util.Locale;

public class FileTypeUtil {

	private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

	/**
	 * Decides by the extension of the path or URL (a query string is ignored).
	 */
	public static boolean isImageFileType(String path) {
		String p = path.split("\\?")[0].toLowerCase(Locale.ROOT);
		String ext = p.substring(p.lastIndexOf('.') + 1);
		for (String type : IMAGE_TYPES) {
			if (type.equals(ext)) {
				return true;
			}
		}
		return false;
	}
}
