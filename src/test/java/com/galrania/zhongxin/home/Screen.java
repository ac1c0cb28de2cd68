package com.galrania.zhongxin.home;


import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.galrania.api.AppPaths;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.ui.GridViewWithHeaderAndFooter;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for screens that animate without end (the home page's carousel and headline roller): frames
 * run only as the clock is moved on, so that the main looper can be idled at all.
 */
final class Screen {

	private Screen() {
	}

	/**
	 * Call before each test: frames run only as the clock moves (the home page animates without end);
	 * the files the app keeps (home page, city, city list, search words) live in one folder for the
	 * whole JVM, and NineOldAndroids keeps its running animations in statics whose frame message the
	 * last test's looper dropped, so both are cleared as on a fresh install.
	 */
	static void freshStart() {
		ShadowChoreographer.setPaused(true);
		File[] kept = new File(AppPaths.objDir).listFiles();
		if (kept != null) {
			for (File file : kept) {
				file.delete();
			}
		}
		ValueAnimator.clearAllAnimations();
	}

	/** Lets the clock run on for a while (e.g. an animation). */
	static void run(long millis) {
		for (long t = 0; t < millis; t += 10) {
			AppDriver.moveClock(10);
		}
	}

	/** The rows of a list or grid, without its header and footer views (or the grid's footer cells). */
	static int rows(AbsListView list) {
		android.widget.ListAdapter adapter = list.getAdapter();
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		} else if (list instanceof GridViewWithHeaderAndFooter && adapter != null) {
			adapter = ReflectionHelpers.getField(adapter, "adapter");
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Starts the web screen the intent asks for and returns the page its WebView loads, as the server
	 * answers it (Robolectric's WebView shows nothing).
	 */
	static String webPage(Intent intent) throws Exception {
		WebActivity web = AppDriver.start(WebActivity.class, intent);
		String url = Shadows.shadowOf((WebView) web.findViewById(R.id.wb_browse)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Scrolls the list to its last row and lets it come to rest there, as a person's fling does. */
	static void scrollToEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		run(100);
		for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
			list.scrollListBy(Math.max(1, list.getHeight()));
			run(50);
		}
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
