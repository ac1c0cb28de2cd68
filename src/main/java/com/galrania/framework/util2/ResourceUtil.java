/*
 * Reads a raw Android resource as UTF-8 text through StreamUtil, which closes the stream and ends
 * each line with a newline.
 */
package com.galrania.framework.util2;

import android.content.res.Resources;

public class ResourceUtil {

	public static String readRawResource(Resources resources, int resId) {
		return StreamUtil.readString(resources.openRawResource(resId));
	}
}
