/*
 * Helpers for tests that run the app under Robolectric. start prepares two pieces of process-wide
 * state, external storage and the native nio lookup, before it builds an activity through its full
 * life. follow passes it the intent that an activity last started. waitUntil and
 * waitWhileClockRuns poll the main looper against a wall-clock deadline while the app's background
 * threads finish, and visibleTexts and writePng read back what a screen shows.
 */
package com.galrania.zhongxin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.AppPaths;

import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app in Robolectric as a person would: starts activities the way the app starts them,
 * waits for the stand-ins' answers while the main looper runs, and reads what the screen shows.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Starts an activity with the intent through its whole life up to resumed and visible. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Both preparations come before the build, because the activity's onCreate may already
		// decode images or resolve FileProvider paths.
		fileProviderSeesAppPaths();
		nioClassesCachedOnMainThread();
		// setup() drives the activity from create through resume to visible in one call.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Native graphics look up the java.nio buffer classes once, on their first use; where that use is on
	 * one of the app's own threads (an image decode), the lookup fails on x86 and aborts the VM. A first
	 * use here, on the main thread, caches them for every thread.
	 */
	private static void nioClassesCachedOnMainThread() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	/**
	 * The app's paths (AppPaths) are fixed once per JVM, while Robolectric gives each test a data
	 * dir of its own: external storage is pointed at the folder that holds them, so that the app's
	 * FileProvider (external-path) finds its files as it does on a device.
	 */
	private static void fileProviderSeesAppPaths() {
		// If tempDir is some dir/temp, external storage becomes that dir. Clearing FileProvider's
		// static cache of path roots stops it from reusing a root computed for an earlier test's
		// storage.
		ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.tempDir).getParentFile().toPath());
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	/** Starts the activity that the given one asked for last; fails when it asked for none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started from " + from.getClass().getSimpleName(), next);
		try {
			// The cast is unchecked, so a caller that expects another type gets the
			// ClassCastException at its own assignment, not here.
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			return start(type, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds; the stand-ins answer on real threads meanwhile. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is measured on the wall clock, because Robolectric's own clock stands still
		// unless moved; 20 seconds at roughly 20 ms a poll.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked before the deadline, so a condition that turns true on the
			// last poll still passes; fail throws, which ends the loop.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// The sleep gives the app's worker threads time to post their results to the main
				// looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * As waitUntil, moving the clock on 50 ms a poll: for screens whose work waits on delayed posts or
	 * on frames, such as the home page, which animates without end and so runs with frames paused.
	 */
	public static void waitWhileClockRuns(String what, BooleanSupplier condition) {
		waitUntil(what, () -> {
			// The clock moves before each check, so 40 polls carry the app 2 seconds forward.
			moveClock(50);
			return condition.getAsBoolean();
		});
	}

	/**
	 * Moves the clock on itself and runs what is due: the looper's idleFor stops moving it while a
	 * window's layout barrier waits at the head of the queue for a frame that only a later clock brings.
	 */
	public static void moveClock(long millis) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the view shows an image of the server stand-in's upload/ (its placeholders are 320x240). */
	public static void waitForUploadImage(String what, ImageView view) {
		// Only the width is compared; any other drawable, or none at all, keeps the wait going.
		waitUntil(what, () -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 320);
	}

	/** The texts of the views that are shown, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown also checks every ancestor, so a hidden subtree is skipped as a whole, its
		// children included.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Texts are trimmed and blank ones are dropped, so spacing in the layout never shows
			// up as an entry.
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void writePng(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A window that has not been laid out yet has zero size; 480x800 is used then so that the
		// bitmap can still be made.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
