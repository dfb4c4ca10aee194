/*
 * Hands out one shared DbUtils for caifu_e.db at schema version 6, created on the first call from
 * MApplication's application context with no upgrade listener; the context argument is ignored.
 */
package com.selrenix.shop.utils;

import android.content.Context;

import com.selrenix.shop.application.MApplication;
import com.lidroid.xutils.DbUtils;

public class DbHelper {
	
	private static final String DATABASE = "caifu_e.db";
	private static final int dbVersion = 6;
	private static DbUtils dbUtils = null;
	
	public static DbUtils getDbUtils(Context context) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(MApplication.applicationContext,DATABASE,dbVersion,null);
		}
		return dbUtils;
	}
}
