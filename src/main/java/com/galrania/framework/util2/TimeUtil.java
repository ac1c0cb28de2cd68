/*
 * Formats the current time with a pattern. It also turns a past timestamp into a relative label:
 * seconds, minutes, hours, yesterday, days, months or years ago.
 */
package com.galrania.framework.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {
	private static long lastTime = 0;

	/**
	 * 返回人类可读的时间，如：15分钟前
	 */
	public static String formatRelativeTime(long timestamp) {
		String res = null;
		// A zero or negative timestamp gives the "never" label.
		if (timestamp <= 0) {
			res = "从未";
		} else {
			// A future timestamp makes time negative, which lands in the seconds branch and is
			// clamped to 1.
			long time = System.currentTimeMillis() - timestamp;
			if (time < 1 * 60 * 1000) {// < 1分钟，返回秒
				long secs = toSeconds(time);
				long ss = secs > 0 ? secs : 1;// 不能为0秒
				res = ss + "秒前";
			} else if (time < 45 * 60 * 1000) {// < 45分钟，返回分钟
				long mins = toMinutes(time);
				long mm = mins > 0 ? mins : 1;
				res = mm + "分钟前";
			} else if (time < 24 * 60 * 60 * 1000) {// < 1天，返回小时
				long hours = toHours(time);
				long hh = hours > 0 ? hours : 1;
				res = hh + "小时前";
			} else if (time < 2 * 24 * 60 * 60 * 1000) {// < 2天，返回昨天
				res = "昨天";
			} else if (time < 30L * 24 * 60 * 60 * 1000) {// < 30天，返回天数
				long days = toDays(time);
				long dd = days > 0 ? days : 1;
				res = dd + "天前";
			} else if (time < 336L * 24 * 60 * 60 * 1000) {// < 336天，返回月数
				long months = toMonths(time);
				long mm = months > 0 ? months : 1;
				res = mm + "月前";
			} else {// >= 336天，返回年数
				// Years are twelve 30-day months, so 340 days gives 11 months and 0 years, which
				// is clamped to 1.
				long years = toYears(time);
				long yy = years > 0 ? years : 1;
				res = yy + "年前";
			}
		}

		return res;
	}

	/**
	 * Uses the default locale and time zone for the current moment.
	 */
	public static String formatDate(String pattern) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale
				.getDefault());
		return format.format(cal.getTime());
	}

	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		// Months are fixed 30-day spans, and each helper truncates by integer division.
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toMonths(date) / 12L;
	}

}
