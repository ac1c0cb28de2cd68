/*
 * Adds coloured views behind translucent system bars on KitKat and later. The constructor decides
 * whether the status and navigation bars are translucent from theme attributes and window flags. A
 * SystemBarConfig then supplies bar sizes and placement. The manager adds one plain View per
 * available bar to the decor view, hidden at first. The public setters change the status view or
 * decor flags later, and guard on availability because the views exist only when their bar does.
 */
package com.galrania.zhongxin.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class SystemBarTintManager {

	static {
		// Android allows a system property to override the presence of the
		// navigation bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Reads a hidden platform property through reflection. Any Throwable leaves
			// mainKeysProp null.
			Class c;
			Method get;
			try {
				c = Class.forName("android.os.SystemProperties");
				get = c.getDeclaredMethod("get", String.class);
				get.setAccessible(true);
				mainKeysProp = (String) get.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
				mainKeysProp = null;
			}
		}
	}

	/**
	 * Instantiates a system bar tint manager for the provided Activity.
	 * 
	 * @param activity The {@link Activity} for which to manage system bars.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public SystemBarTintManager(Activity activity) {
		// The order matters. Theme attributes are read first, and window flags can only turn
		// availability on. The config is built from those flags, and the navigation flag is
		// cleared if there is no nav bar. Only then are views added, because setupStatusBarView
		// reads mNavBarAvailable.
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
		mDecorView = decorViewGroup;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// check theme attrs
			int[] attrs = { android.R.attr.windowTranslucentStatus,
					android.R.attr.windowTranslucentNavigation };
			TypedArray a = activity.obtainStyledAttributes(attrs);
			try {
				mStatusBarAvailable = a.getBoolean(0, false);
				mNavBarAvailable = a.getBoolean(1, false);
			} finally {
				// Recycling in finally releases the TypedArray even if a read throws.
				a.recycle();
			}
			// check window flags
			WindowManager.LayoutParams winParams = win.getAttributes();
			int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if ((winParams.flags & bits) != 0) {
				mStatusBarAvailable = true;
			}
			bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			if ((winParams.flags & bits) != 0) {
				mNavBarAvailable = true;
			}
		}
		mConfig = new SystemBarConfig(activity, mStatusBarAvailable,
				mNavBarAvailable);
		// device might not have virtual navigation keys
		if (!mConfig.hasNavigationBar()) {
			mNavBarAvailable = false;
		}
		if (mStatusBarAvailable) {
			setupStatusBarView(activity, decorViewGroup);
		}
		if (mNavBarAvailable) {
			setupNavBarView(activity, decorViewGroup);
		}
	}

	/**
	 * Enable or disable the status bar tint.
	 * 
	 * @param on true to enable tint, false to disable
	 */
	public void setTintVisible(boolean on) {

		// The status view starts GONE, so the tint stays hidden until this is called with true.
		mTintVisible = on;
		if (mStatusBarAvailable)
			mStatusBarView.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	/**
	 * Dark status bar icons (for a light bar) when dark is true, light icons otherwise.
	 */
	public void setDarkMode(boolean dark) {
		// Toggles only the light-status-bar bit and keeps the other visibility flags. For example,
		// flags 0x0 with dark true become just that bit set.
		int flags = mDecorView.getSystemUiVisibility();
		mDecorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				: flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	public void setTintResource(int res) {
		// Does nothing when no status view was created.
		if (mStatusBarAvailable)
			mStatusBarView.setBackgroundResource(res);
	}

	private void setupStatusBarView(Context context, ViewGroup decorViewGroup) {
		mStatusBarView = new View(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		if (mNavBarAvailable && !mConfig.isNavigationAtBottom()) {
			// With the nav bar on the right, the status tint stops short of it by the nav bar's
			// width.
			params.rightMargin = mConfig.getNavigationBarWidth();
		}
		mStatusBarView.setLayoutParams(params);
		mStatusBarView.setBackgroundColor(DEFAULT_TINT_COLOR);
		mStatusBarView.setVisibility(View.GONE);
		
		decorViewGroup.addView(mStatusBarView);
	}

	private void setupNavBarView(Context context, ViewGroup decorViewGroup) {
		mNavBarView = new View(context);
		FrameLayout.LayoutParams params;
		// A bottom nav bar gets a full-width strip of its height. Otherwise it gets a full-height
		// strip of its width, pinned to the right.
		if (mConfig.isNavigationAtBottom()) {
			params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					mConfig.getNavigationBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			params = new FrameLayout.LayoutParams(
					mConfig.getNavigationBarWidth(),
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}
		mNavBarView.setLayoutParams(params);
		mNavBarView.setBackgroundColor(DEFAULT_TINT_COLOR);
		mNavBarView.setVisibility(View.GONE);
		decorViewGroup.addView(mNavBarView);
	}

	/**
	 * The default system bar tint color.
	 */
	private static final int DEFAULT_TINT_COLOR = 0x99000000;

	/**
	 * Holds the qemu.hw.mainkeys property value. It is null below KitKat or when the reflective
	 * read fails.
	 */
	static String mainKeysProp;

	private final SystemBarConfig mConfig;
	private final View mDecorView;
	/**
	 * Both availability flags are final once the constructor returns, and they gate every use of
	 * the tint views.
	 */
	private boolean mStatusBarAvailable;
	private boolean mNavBarAvailable;
	private boolean mTintVisible;
	/**
	 * Null unless the status bar is available.
	 */
	private View mStatusBarView;
	/**
	 * Null unless the navigation bar is available.
	 */
	private View mNavBarView;
}
