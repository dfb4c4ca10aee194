/*
 * Keeps the UMShareAPI instance obtained for the activity passed to the constructor in a private
 * field.
 */
package com.selrenix.shop.utils.hongbao;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;

/**
 * 分享 SDK 工具:持有页面所用的分享接口
 */
public class ShareSdkUtils {

	private UMShareAPI mShareAPI;

	public ShareSdkUtils(Activity activity) {
		mShareAPI = UMShareAPI.get(activity);
	}
}
