// Stand-in for xUtils 2's LogUtils (no registry serves xUtils): Log.e tagged with the caller, as xUtils does.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String content) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String cls = caller.getClassName();
		Log.e(cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")",
				content);
	}
}
