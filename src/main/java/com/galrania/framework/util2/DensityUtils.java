/*
 * Converts dp to pixels with the system density; for example, 15 dp at density 1.5 gives 22.5 +
 * 0.5, truncated to 23.
 */
package com.galrania.framework.util2;

import android.content.res.Resources;

public class DensityUtils {

	/**
	 * dp to px (rounded) with the display density.
	 */
	public static int dip2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
