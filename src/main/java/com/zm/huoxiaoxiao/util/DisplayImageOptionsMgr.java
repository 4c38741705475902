package com.zm.huoxiaoxiao.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zm.huoxiaoxiao.R;

/**
 * Universal-Image-Loader options: pictures are cached in memory and on disk; a missing or failed
 * picture shows a placeholder.
 */
public class DisplayImageOptionsMgr {

	public static DisplayImageOptions getDefaultOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.no_goods)
				.showImageForEmptyUri(R.mipmap.no_goods)
				.showImageOnFail(R.mipmap.no_goods)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * Keeps the previous picture while the new one loads.
	 */
	public static DisplayImageOptions getOptionsWithoutImageOnLoading() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.no_goods)
				.showImageOnFail(R.mipmap.no_goods)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public static DisplayImageOptions getDisplayHeadOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.no_member)
				.showImageForEmptyUri(R.mipmap.no_member)
				.showImageOnFail(R.mipmap.no_member)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
