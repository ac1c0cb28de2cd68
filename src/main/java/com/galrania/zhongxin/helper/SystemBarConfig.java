/*
 * Computes every value once in the constructor from the activity's resources and the android
 * package's resource names; the getters only return the stored fields, so the values reflect the
 * configuration at construction time.
 */
package com.galrania.zhongxin.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Sizes and placement of the system bars of an activity's device, read from the platform's
 * dimension and bool resources.
 */
class SystemBarConfig {

	private final boolean mHasNavigationBar;
	private final boolean mNavigationAtBottom;
	private final int mStatusBarHeight;
	private final int mNavigationBarHeight;
	private final int mNavigationBarWidth;

	SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
		Resources res = activity.getResources();
		mStatusBarHeight = getDimension(res, "status_bar_height");
		mHasNavigationBar = hasNavigationBar(activity, res);
		boolean portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// The bar is at the bottom on screens at least 600dp in smallest width, or in portrait;
		// e.g. a 360dp phone in landscape has it at the side, where its width matters.
		mNavigationAtBottom = res.getConfiguration().smallestScreenWidthDp >= 600 || portrait;
		// Uses the landscape height dimension whenever the orientation is not portrait; both sizes
		// stay 0 when there is no navigation bar.
		mNavigationBarHeight = mHasNavigationBar
				? getDimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
		mNavigationBarWidth = mHasNavigationBar ? getDimension(res, "navigation_bar_width") : 0;
	}

	private static boolean hasNavigationBar(Activity activity, Resources res) {
		// qemu.hw.mainkeys: "1" means hardware keys (no bar), "0" means a bar
		if ("1".equals(SystemBarTintManager.mainKeysProp)) {
			return false;
		} else if ("0".equals(SystemBarTintManager.mainKeysProp)) {
			return true;
		}
		// Without the property, the platform's config_showNavigationBar resource decides; if that
		// is missing too, a device without a permanent menu key is taken to have a bar.
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id != 0) {
			return res.getBoolean(id);
		}
		return !ViewConfiguration.get(activity).hasPermanentMenuKey();
	}

	private static int getDimension(Resources res, String name) {
		int id = res.getIdentifier(name, "dimen", "android");
		// A missing resource id yields 0 instead of throwing, so each size falls back to 0 on
		// devices lacking that dimension.
		return id != 0 ? res.getDimensionPixelSize(id) : 0;
	}

	boolean hasNavigationBar() {
		return mHasNavigationBar;
	}

	int getStatusBarHeight() {
		return mStatusBarHeight;
	}

	boolean isNavigationAtBottom() {
		return mNavigationAtBottom;
	}

	int getNavigationBarHeight() {
		return mNavigationBarHeight;
	}

	int getNavigationBarWidth() {
		return mNavigationBarWidth;
	}
}
