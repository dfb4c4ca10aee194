/*
 * Every overload ends in show with either a short or a long duration; the resource-id overloads
 * first resolve their text through context.getString.
 */
package com.selrenix.shop.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具;文字为 null 时不提示
 */
public class ToastUtils {

	public static void showShort(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	private static void show(Context context, CharSequence text, int duration) {
		// A null context or null text shows nothing instead of reaching Toast.makeText.
		if (context != null && text != null) {
			Toast.makeText(context, text, duration).show();
		}
	}
}
