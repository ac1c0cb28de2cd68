/*
 * Runs the app as a launcher would and prints what each screen it reaches shows. It resolves the
 * launcher activity from the manifest and starts it through AppDriver. It then jumps the guide
 * pager to its last page, taps the enter button that is shown, follows the activity that started
 * and saves that screen as a PNG.
 */
package com.galrania.zhongxin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: runs the app from the manifest's launcher activity, lets it go its
 * way (first run: the guide pages, the last one's "enter"), prints the visible texts of each screen it
 * reaches and writes a PNG of the last one to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The launcher intent is resolved through the package manager, so the test follows the
		// manifest rather than a class named in code.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		@SuppressWarnings("unchecked")
		Activity screen = AppDriver.start((Class<Activity>) Class.forName(info.activityInfo.name), launch);
		show(screen);

		// a person swipes to the last guide page and taps its enter button
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_indcator);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// A condition that is always true makes one looper pass, which is enough to run what the
		// page change posted.
		AppDriver.waitUntil("the last guide page", () -> true);
		show(screen);
		// The pager also holds neighbouring pages as children, so only the enter button actually
		// on screen is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.btn_enter);
			if (enter.isShown()) {
				enter.performClick();
			}
		}
		screen = AppDriver.follow(screen);
		AppDriver.waitUntil("the screen to settle", () -> true);
		show(screen);

		// A relative path, resolved against the directory the test runs in.
		File png = new File("target/start.png");
		AppDriver.writePng(screen, png);
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : AppDriver.visibleTexts(screen)) {
			System.out.println("   " + text);
		}
	}
}
