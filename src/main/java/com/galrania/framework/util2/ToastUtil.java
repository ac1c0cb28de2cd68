/*
 * Shows short toasts from a string or a resource id. A single Toast is kept in a static field,
 * created from the first context passed to getToast.
 */
package com.galrania.framework.util2;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	static Toast toast;

	public static Toast getToast(Context cxt) {
		if (toast == null) {
			toast = new Toast(cxt);
		}
		return toast;
	}

	public static void showToast(Context cxt, int resId) {
		getToast(cxt);
		// Each call builds and shows a new short toast through makeText, separate from the cached
		// one.
		Toast.makeText(cxt, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context cxt, String msg) {
		getToast(cxt);
		Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
	}
}
