// Stand-in for Umeng share's UMShareAPI (an outside service): asks the PackageManager whether a platform's app is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	/** Nothing is started for a result: sharing goes through plain intents. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return installed(activity, platform);
	}

	public boolean isSupport(Activity activity, SHARE_MEDIA platform) {
		return installed(activity, platform);
	}

	/** The app that shares to the platform; null for SMS, which the system's SMS app handles. */
	static String packageName(SHARE_MEDIA platform) {
		switch (platform) {
		case QQ:
		case QZONE:
			return "com.tencent.mobileqq";
		case WEIXIN:
		case WEIXIN_CIRCLE:
			return "com.tencent.mm";
		default:
			return null;
		}
	}

	static boolean installed(Context context, SHARE_MEDIA platform) {
		String pkg = packageName(platform);
		if (pkg == null) {
			return true;
		}
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
