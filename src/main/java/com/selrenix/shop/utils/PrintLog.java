/*
 * DEBUG is a public mutable flag read on every call, so setting it to false at run time silences
 * both d and e.
 */
package com.selrenix.shop.utils;

import android.util.Log;

/**
 * 日志工具,DEBUG 为 false 时不输出
 */
public class PrintLog {

	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
