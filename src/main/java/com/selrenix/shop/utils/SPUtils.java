/*
 * Each create builds a new wrapper over the same private preferences file, so all instances see
 * the same stored strings.
 */
package com.selrenix.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具:put 的值为 null 时删除该键
 */
public class SPUtils {

	private static final String NAME = "selrenix_shop";
	private SharedPreferences sp;

	private SPUtils(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SPUtils create(Context context) {
		return new SPUtils(context);
	}

	public String get(String key) {
		// Returns null for a missing key; a null key becomes the text "null", both here and in
		// put.
		return sp.getString(String.valueOf(key), null);
	}

	public void put(String key, String value) {
		if (value == null) {
			// commit writes synchronously before returning, and its success result is ignored.
			sp.edit().remove(String.valueOf(key)).commit();
		} else {
			sp.edit().putString(String.valueOf(key), value).commit();
		}
	}
}
