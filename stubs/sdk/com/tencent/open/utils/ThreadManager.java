// Stand-in for the QQ Open SDK's thread helper (com.tencent.open.utils.ThreadManager).
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

	private static Handler mainHandler;

	/**
	 * A handler on the main looper.
	 */
	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
