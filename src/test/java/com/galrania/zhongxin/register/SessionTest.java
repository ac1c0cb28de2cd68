/*
 * Starts LuncherActivity with a stored session and checks how the app handles the server's token
 * answers. The first test plants a token the server does not know on a new user and expects a
 * toast, a guest user, an emptied stored token, and login on the next launch. The second sets the
 * server's token lifetime to zero, so the token from login is already expired. The finally block
 * restores a seven-day lifetime so that later tests are not affected.
 */
package com.galrania.zhongxin.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.galrania.api.UserPrefs;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.LuncherActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The server's session signals: an unknown token logs out, an expired one asks to log in again. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	/** A token the server does not know (as after the server lost its sessions) closes the app logged out. */
	@Test
	public void illegalTokenLogsOut() {
		UserEntity user = TestAccounts.newUser("令牌失效");
		user.setToken("0123456789abcdef0123456789abcdef");
		ZhongXinApplication.getInstance().setUserEntity(user);
		// With is_first false the splash takes the later-launch path, which is the one that checks
		// the token.
		UserPrefs.putValue("is_first", false);

		LuncherActivity splash = AppDriver.start(LuncherActivity.class, new Intent());
		AppDriver.waitUntil("the log out", () -> splash.isFinishing());
		assertEquals(splash.getString(R.string.app_request_illegal), ShadowToast.getTextOfLatestToast());
		assertTrue(ZhongXinApplication.getInstance().getUserEntity().isGuest(splash));
		// The saved token is cleared to an empty string, so a new launch cannot reuse it.
		assertEquals("", UserPrefs.getStringValue("token"));

		LuncherActivity again = AppDriver.start(LuncherActivity.class, new Intent());
		// Six seconds of main-looper time let the splash timer fire; with the user now a guest it
		// opens login.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(LoginActivity.class, LoginTest.started(again));
	}

	@Test
	public void expiredTokenShowsTimeoutDialogThenLogin() throws Exception {
		String phone = TestAccounts.register("令牌过期");
		TestAccounts.login(phone);
		AccountServer.setTokenLifetime(0);
		try {
			UserPrefs.putValue("is_first", false);
			LuncherActivity splash = AppDriver.start(LuncherActivity.class, new Intent());
			AppDriver.waitUntil("the timeout dialog",
					() -> splash.getString(R.string.token_timeout).equals(LoginTest.dialogMessage()));
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.tv_comfirm).performClick();
			assertTrue(ZhongXinApplication.getInstance().getUserEntity().isGuest(splash));
			assertTrue(splash.isFinishing());
			// The login screen is started through the application context, so it is read from the
			// application's shadow rather than from the splash's.
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			// 7 * 24 * 3600 = 604800 seconds, which is seven days.
			AccountServer.setTokenLifetime(7 * 24 * 3600);
		}
		// logging in again is not refused for the old token
		assertTrue(TestAccounts.loginAnswer(phone, TestAccounts.PASSWORD).isScOk());
	}
}
