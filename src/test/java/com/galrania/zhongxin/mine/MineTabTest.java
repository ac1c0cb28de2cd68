/*
 * Tests MainActivity's Mine tab as a guest and as a logged-in user, plus the actions its rows lead
 * to: share picker, about page, merchant application page, update check and log out. The helpers
 * openMineTab, tapRow, text, describe and confirmLatestDialog are package-visible and reused by
 * the other tests here. Server state is set through TestAccounts and MineServer before the tab
 * opens, because the tab reads the user and counts as it appears. The update test raises the
 * server's published version and restores it in a finally block.
 */
package com.galrania.zhongxin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrania.api.AppPaths;
import com.galrania.api.UserPrefs;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.util2.Md5Util;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.register.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** The Mine tab: its user state and count, share, about, merchant application, update check, log out. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	/**
	 * Each call starts a new MainActivity and switches to the fourth tab. It waits until the
	 * collect row is shown, which means the Mine tab's content is laid out and its rows can be
	 * tapped.
	 */
	static MainActivity openMineTab() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		((RadioButton) main.findViewById(R.id.RadioButton4)).performClick();
		AppDriver.waitUntil("the mine tab", () -> {
			View row = main.findViewById(R.id.include_mine_collect);
			return row != null && row.isShown();
		});
		return main;
	}

	/**
	 * Reads the current text of a TextView on the main screen by id.
	 */
	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a preference row's describe text; the collect row shows its collection count there.
	 */
	static String describe(View preference) {
		return ((TextView) preference.findViewById(R.id.preference_describe)).getText().toString();
	}

	/** Taps a MyPreference row (the row's inflated content takes the click). */
	static void tapRow(MainActivity main, int id) {
		((ViewGroup) main.findViewById(id)).getChildAt(0).performClick();
	}

	/**
	 * Clicks the confirm view of the most recently created dialog. The caller must have just
	 * opened a dialog that has tv_comfirm.
	 */
	static void confirmLatestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_comfirm).performClick();
	}

	@Test
	public void guestGetsLoginPromptAndUserSeesNameAndCollectCount() {
		// The first half runs as a guest, so tapping collect shows the login prompt instead of the
		// list, and confirming it starts LoginActivity.
		Application app = RuntimeEnvironment.getApplication();
		MainActivity guest = openMineTab();
		assertEquals(app.getString(R.string.no_login), text(guest, R.id.tv_nickname));
		assertTrue(guest.findViewById(R.id.no_login_layout).isShown());
		assertFalse(guest.findViewById(R.id.btn_logout).isShown());
		tapRow(guest, R.id.include_mine_collect);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.no_login_prompt),
				((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
		prompt.findViewById(R.id.tv_comfirm).performClick();
		Intent login = Shadows.shadowOf(guest).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// A newly created user is logged in, and a second MainActivity opened afterwards picks up
		// that user's name and logged-in layout.
		UserEntity user = TestAccounts.newUser("收藏者");
		MineServer.collect(user, 1);
		MineServer.collect(user, 2);
		MainActivity main = openMineTab();
		assertEquals("收藏者", text(main, R.id.tv_nickname));
		assertFalse(main.findViewById(R.id.no_login_layout).isShown());
		assertTrue(main.findViewById(R.id.btn_logout).isShown());
		View collectRow = main.findViewById(R.id.include_mine_collect);
		// The count is filled in asynchronously after the tab shows; two collections give "2".
		AppDriver.waitUntil("the collect count", () -> "2".equals(describe(collectRow)));
		tapRow(main, R.id.include_mine_collect);
		assertEquals(CollectActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareAppOffersEveryChannelAfterAMerchantClosedAndQqIsReported() {
		TestAccounts.newUser("分享者");
		MainActivity main = openMineTab();
		// a merchant's detail opened and closed on the way releases its own share channels only
		Robolectric.buildActivity(MerchantDetailActivity.class,
				new Intent().putExtra("company_id", 1)).setup().pause().stop().destroy();
		// The picker must still offer all three channels after the merchant screen has gone
		// through its full lifecycle.
		tapRow(main, R.id.include_share_app);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = picker.getListView().getAdapter();
		assertEquals(3, items.getCount());
		// QQ is found by its label, not by position, because only the item count and this label
		// are asserted.
		int qq = -1;
		for (int i = 0; i < items.getCount(); i++) {
			TextView item = (TextView) items.getView(i, null, picker.getListView());
			if (main.getString(R.string.share_to_qq).equals(item.getText().toString())) {
				qq = i;
			}
		}
		assertTrue("no QQ item in the share picker", qq >= 0);
		// Clicking the QQ item leads to the share success toast.
		Shadows.shadowOf(picker).clickOnItem(qq);
		AppDriver.waitUntil("the share toast",
				() -> main.getString(R.string.share_successful).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aboutShowsVersionNameAndMerchantRowOpensItsPage() {
		MainActivity main = openMineTab();
		tapRow(main, R.id.include_about_us);
		AboutActivity about = AppDriver.follow(main);
		// The about screen shows the installed build's version name, "1.0".
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

		// The merchant-request row is checked only through its started intent: WebActivity with a
		// fixed web_url and the row's title as extras.
		tapRow(main, R.id.include_merchant_request);
		Intent web = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.merchant-portal.example/apply.html", web.getStringExtra("web_url"));
		assertEquals(main.getString(R.string.merchant_request), web.getStringExtra("title"));
	}

	/**
	 * The tab starts its own version check when it opens. Waiting until the activity's
	 * updateRequested field is false keeps that check separate from the manual one the test
	 * triggers next.
	 */
	private static void waitForAutomaticCheck(MainActivity main) {
		AppDriver.waitUntil("the start's version check",
				() -> !(Boolean) ReflectionHelpers.getField(main, "updateRequested"));
	}

	@Test
	public void updateCheckOffersNewerApkAndHandsItToTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The installed app has version code 1; the server then offers version 2 until the seed's 1 is back.
		MineServer.publishVersion(2);
		// The finally block puts version 1 back even when an assertion fails, so later tests never
		// see a newer version.
		try {
			offerDownloadAndInstall(app);
		} finally {
			MineServer.publishVersion(1);
		}
	}

	private static void offerDownloadAndInstall(Application app) throws Exception {
		MainActivity main = openMineTab();
		waitForAutomaticCheck(main);
		// The automatic check reports the newer version as notification 0, whose title is
		// compared.
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("the start's check", app.getString(R.string.personal_has_newest_version), Shadows.shadowOf(notices)
				.getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		tapRow(main, R.id.include_update_app);
		// The manual tap must show a dialog, currently showing, with the same newer-version text.
		AppDriver.waitUntil("the update offer", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& app.getString(R.string.personal_has_newest_version).equals(((TextView) ShadowDialog
						.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
		// Confirming starts the download, which first shows the downloading toast.
		confirmLatestDialog();
		assertEquals(app.getString(R.string.personal_app_downloading), ShadowToast.getTextOfLatestToast());
		// The installer intent is started from the application context, not the activity, so it is
		// read from the application's shadow once it appears.
		AppDriver.waitUntil("the installer", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Opens the downloaded archive from AppPaths.tempDir and reads one text entry, which must
		// name version 2.
		try (ZipFile apk = new ZipFile(new File(AppPaths.tempDir, "newset_app.apk"))) {
			assertTrue(new String(apk.getInputStream(apk.getEntry("stand-in.txt")).readAllBytes(), StandardCharsets.UTF_8)
					.contains("version 2"));
		}
	}

	@Test
	public void updateCheckOnTheSameVersionSaysLatest() {
		// With the server at version 1, equal to the installed code, the manual check shows the
		// latest-version text instead of an offer.
		MainActivity main = openMineTab();
		waitForAutomaticCheck(main);
		tapRow(main, R.id.include_update_app);
		AppDriver.waitUntil("the latest-version dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& main.getString(R.string.personal_newest_version).equals(((TextView) ShadowDialog
						.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
	}

	@Test
	public void logoutEndsXmppClearsUserAndOpensLogin() {
		UserEntity user = TestAccounts.newUser("离开者");
		String account = TestAccounts.account(user);
		// Opens an XMPP session directly, using the account name and its MD5 as the password, so
		// log out has a live connection to end.
		ConnectionManager.getInstance().connect(account, Md5Util.md5(account.getBytes()));
		AppDriver.waitUntil("the XMPP login", () -> ConnectionManager.getInstance().isConnected());
		MainActivity main = openMineTab();
		// After confirming log out, the connection must be closed, the stored user gone, the app's
		// user a guest, and LoginActivity started.
		main.findViewById(R.id.btn_logout).performClick();
		confirmLatestDialog();
		assertFalse(ConnectionManager.getInstance().isConnected());
		assertNull(UserPrefs.loadUser());
		assertTrue(ZhongXinApplication.getInstance().getUserEntity().isGuest(main));
		Intent login = Shadows.shadowOf(main).getNextStartedActivity();
		assertNotNull(login);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}
}
