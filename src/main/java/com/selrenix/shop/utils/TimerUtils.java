/*
 * Formats millisecond timestamps with a pattern, parses date text back to epoch seconds, and
 * spells a count of seconds as days, hours, minutes and seconds. The duration methods chain
 * getTian, getHours and getMinute. Each takes the text built so far plus the seconds still left,
 * and returns both in an Object array whose second slot is a Long.
 */
package com.selrenix.shop.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimerUtils {
	public static String getSimpleDate(long time, String formatStr) {
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(new Date(time));
	}

	/**
	 * 秒数转换成x天x时x分x秒
	 */
	public static String convertTime(long timeGap) {
		String timeStr = "";
		Object[] obj;
		// 天
		if (timeGap > (24 * 60 * 60)) {
			obj = getTian(timeGap, timeStr);
			obj = getHours((Long) obj[1], (String) obj[0]);
			obj = getMinute((Long) obj[1], (String) obj[0]);

			timeStr = (String) obj[0] + obj[1] + "秒";

			// 小时
		} else if (timeGap > (60 * 60)) {
			obj = getHours(timeGap, timeStr);
			obj = getMinute((Long) obj[1], (String) obj[0]);
			timeStr = (String) obj[0] + obj[1] + "秒";

			// 分钟
		} else if (timeGap > 60) {
			obj = getMinute(timeGap, timeStr);
			timeStr = (String) obj[0] + obj[1] + "秒";
		}

		// 秒
		else {
			timeStr = timeStr + timeGap + "秒";
		}

		return timeStr;
	}

	/**
	 * 领取倒计时
	 */
	public static String downTime(long timeGap) {
		// Same steps and same output as convertTime.
		String timeStr = "";
		Object[] obj;
		// 天
		if (timeGap > (24 * 60 * 60)) {
			obj = getTian(timeGap, timeStr);
			obj = getHours((Long) obj[1], (String) obj[0]);
			obj = getMinute((Long) obj[1], (String) obj[0]);

			timeStr = (String) obj[0] + obj[1] + "秒";

			// 小时
		} else if (timeGap > (60 * 60)) {
			obj = getHours(timeGap, timeStr);
			obj = getMinute((Long) obj[1], (String) obj[0]);
			timeStr = (String) obj[0] + obj[1] + "秒";

			// 分钟
		} else if (timeGap > 60) {
			obj = getMinute(timeGap, timeStr);
			timeStr = (String) obj[0] + obj[1] + "秒";
		}

		// 秒
		else {
			timeStr = timeStr + timeGap + "秒";
		}

		return timeStr;
	}

	public static Object[] getTian(long timeGap, String timeStr) {
		int tian = (int) (timeGap / (24 * 60 * 60));
		timeStr = timeStr + tian + "天";
		timeGap = timeGap - tian * (24 * 60 * 60);
		return new Object[] { timeStr, timeGap };
	}

	public static Object[] getHours(long timeGap, String timeStr) {
		int hours = (int) (timeGap / (60 * 60));
		timeStr = timeStr + hours + "小时";
		timeGap = timeGap - hours * (60 * 60);
		return new Object[] { timeStr, timeGap };
	}

	public static Object[] getMinute(long timeGap, String timeStr) {
		int minute = (int) (timeGap / 60);
		timeStr = timeStr + minute + "分";
		timeGap = timeGap - minute * 60;
		return new Object[] { timeStr, timeGap };
	}

	public static long convert2long(String date, String format) {
		try {
			SimpleDateFormat sf = new SimpleDateFormat(format);
			// Parsed milliseconds are divided by 1000 to give seconds; a ParseException is printed
			// and yields 0.
			return (int) (sf.parse(date).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
