/*
 * Builds an xUtils BitmapUtils backed by the SdCardUtils disk cache path, first creating that
 * directory if it is missing. Every call makes a new instance and stores it in the static field,
 * replacing the previous one. The second method takes the drawable to use both while loading and
 * on failure.
 */
package com.selrenix.shop.utils;

import android.content.Context;

import com.selrenix.shop.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;

public class BitmapHelper {
	
	private static BitmapUtils mBitmapUtils;

	public static BitmapUtils getBitmapUtils(Context context) {
		File file = new File(SdCardUtils.DISK_CACHE_PATH);
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		mBitmapUtils = new BitmapUtils(context, SdCardUtils.DISK_CACHE_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.transparent_bg);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.transparent_bg);
		return mBitmapUtils;
	}
	public static BitmapUtils getBitmapUtilsDefault(Context context,int resid) {
		File file = new File(SdCardUtils.DISK_CACHE_PATH);
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		mBitmapUtils = new BitmapUtils(context, SdCardUtils.DISK_CACHE_PATH);
		mBitmapUtils.configDefaultLoadFailedImage(resid);
		mBitmapUtils.configDefaultLoadingImage(resid);
		return mBitmapUtils;
	}
}
