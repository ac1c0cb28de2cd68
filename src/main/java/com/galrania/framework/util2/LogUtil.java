/*
 * Thin wrappers over android.util.Log at debug, info, warn and error levels. The varargs forms
 * join their arguments under defaultTag, while the tag/message forms pass straight through. All
 * output is gated by isLoggable.
 */
package com.galrania.framework.util2;

import android.util.Log;

public final class LogUtil {

	private static boolean enabled = false;
	public static String defaultTag = "Tiantiantongcheng";

	public static void debug(Object... msgs) {
		if (isLoggable(Log.DEBUG)) {
			Log.d(defaultTag, concat(msgs));
		}
	}

	public static void debug(String tag, String msg) {
		if (isLoggable(Log.DEBUG)) {
			Log.d(tag, msg);
		}
	}

	public static void error(Object... msgs) {
		if (isLoggable(Log.ERROR)) {
			Log.e(defaultTag, concat(msgs));
		}
	}

	public static void error(String tag, String msg) {
		if (isLoggable(Log.ERROR)) {
			Log.e(tag, msg);
		}
	}

	public static void info(Object... msgs) {
		if (isLoggable(Log.INFO)) {
			Log.i(defaultTag, concat(msgs));
		}
	}

	public static void info(String tag, String msg) {
		if (isLoggable(Log.INFO)) {
			Log.i(tag, msg);
		}
	}

	private static String concat(Object... msgs) {
		StringBuilder sb = new StringBuilder();
		// Each argument's string form is appended with no separator, and a null argument becomes
		// "null".
		for (Object m : msgs) {
			sb.append(m);
		}
		return sb.toString();
	}

	private static boolean isLoggable(int level) {
		// The level is ignored: only enabled decides, and nothing in this class changes it from
		// false.
		return enabled;
	}

	public static void warn(String tag, String msg) {
		if (isLoggable(Log.WARN)) {
			Log.w(tag, msg);
		}
	}
}
