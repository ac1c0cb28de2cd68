/*
 * Tests the splash screen on a later launch, which @Before sets up. splashWithAd waits until the
 * launch ad is loaded and clickable. Each test then either advances the main looper to check the
 * 6-second timer, which opens login for a guest and main for a user, or taps the ad and checks
 * that its link opens and that the timer no longer fires.
 */
package com.galrania.zhongxin.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galrania.api.UserPrefs;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.LuncherActivity;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.entities.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The splash of a later launch: the city's launch ad, then login or main after 6 s, or what the ad links to. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void laterLaunch() {
		ConnectionManager.getInstance().disconnect();
		// is_first false skips the first-launch path, so the ad and the timer are what the splash
		// shows.
		UserPrefs.putValue("is_first", false);
	}

	/** Starts the splash and waits until the launch ad (the stand-in's 320x240 image) shows. */
	static LuncherActivity splashWithAd() {
		LuncherActivity splash = AppDriver.start(LuncherActivity.class, new Intent());
		ImageView logo = (ImageView) splash.findViewById(R.id.iv_luncher_logo);
		AppDriver.waitUntil("the launch ad", () -> {
			// Until the ad loads the logo may hold another drawable; only a 320x240 bitmap with a
			// click listener counts as the ad, so the tap test never clicks too early.
			if (!(logo.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap image = ((BitmapDrawable) logo.getDrawable()).getBitmap();
			return image.getWidth() == 320 && image.getHeight() == 240 && logo.hasOnClickListeners();
		});
		return splash;
	}

	@Test
	public void guestGoesToLoginAfterSixSeconds() {
		LuncherActivity splash = splashWithAd();
		// After five seconds nothing has started, and the sixth second starts login, which pins
		// the delay at exactly 6 s.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(LoginTest.started(splash));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(LoginActivity.class, LoginTest.started(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void userGoesToMainAfterSixSecondsWithXmppLogin() {
		UserEntity user = TestAccounts.newUser("闪屏用户");
		LuncherActivity splash = splashWithAd();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(MainActivity.class, LoginTest.started(splash));
		// Going to main also logs the user in to XMPP under the account name from
		// TestAccounts.account.
		AppDriver.waitUntil("the XMPP session", () -> TestAccounts.account(user).equals(LoginTest.xmppUser()));
	}

	@Test
	public void tappingTheAdOpensWhatItLinksTo() {
		TestAccounts.newUser("点广告的用户");
		LuncherActivity splash = splashWithAd();
		splash.findViewById(R.id.iv_luncher_logo).performClick();
		// peek leaves the intent queued; the getNextStartedActivity call below removes it, so the
		// final check only sees activities started later.
		Intent next = Shadows.shadowOf(splash).peekNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("link_type", -1));
		assertEquals(1, next.getIntExtra("_id", -1));
		Shadows.shadowOf(splash).getNextStartedActivity();
		// the timer was cancelled: nothing else starts
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
	}
}
