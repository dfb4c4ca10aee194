/*
 * Formats epoch milliseconds with the given pattern in Locale.CHINA; a new formatter is built for
 * each call, so no SimpleDateFormat is shared between threads.
 */
package com.selrenix.shop.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

	public static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
