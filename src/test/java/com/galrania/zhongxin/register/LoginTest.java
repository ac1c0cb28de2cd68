/*
 * Tests LoginActivity: password login and its refusal, the remembered-account store and its popup,
 * and continuing as a guest. The static helpers read state the app keeps outside the screen: the
 * latest dialog's message and the next started activity, peeked so polling does not consume it.
 * They also read the XMPP user name by reflection from ConnectionManager and decode phones the app
 * stores as "cipher|key". The @Before disconnect makes every test start without an XMPP session,
 * so xmppUser reflects only what that test did.
 */
package com.galrania.zhongxin.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrania.api.UserPrefs;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.AccountEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.AccountStore;
import com.galrania.zhongxin.helper.ApiRequests;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The login screen: log in, remembered accounts, continue as guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void noXmppSession() {
		ConnectionManager.getInstance().disconnect();
	}

	/** The message of the dialog shown last, or null. */
	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one, so it is treated as no dialog.
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		TextView message = (TextView) dialog.findViewById(R.id.tv_content);
		return message == null ? null : message.getText().toString();
	}

	/** The activity the given one started last, without taking it off the list, or null. */
	static Class<?> started(Activity from) {
		// Peeking leaves the intent in place, so a waitUntil that polls this repeatedly sees the
		// same answer each time.
		Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? null : classOf(next);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// An unknown class name fails the test as an AssertionError.
			throw new AssertionError(e);
		}
	}

	/** The XMPP account the app is logged in to prosody with, or null. */
	static String xmppUser() {
		// Reads the private xmppConnection and its inner Smack connection by reflection; when it
		// is absent or disconnected there is no session.
		Object xmpp = ReflectionHelpers.getField(ConnectionManager.getInstance(), "xmppConnection");
		if (xmpp == null || !ConnectionManager.getInstance().isConnected()) {
			return null;
		}
		XMPPTCPConnection connection = ReflectionHelpers.getField(xmpp, "connection");
		String user = connection.getUser();
		// Keeps the part before '@'; for example, "abc@host/res" gives "abc".
		return user == null ? null : user.substring(0, user.indexOf('@'));
	}

	static void logIn(LoginActivity login, String phone, String password) {
		// The name goes through the activity's nameInput field and the password through its view
		// id.
		login.nameInput.setText(phone);
		((EditText) login.findViewById(R.id.pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	private static String plain(String cipherAndKey) {
		// Splits "cipher|key" on the literal bar (escaped because split takes a regex) and decodes
		// the cipher with its key. A value without a bar throws ArrayIndexOutOfBoundsException.
		String[] parts = cipherAndKey.split("\\|");
		return SFSECCoder.decode(parts[0], parts[1]);
	}

	@Test
	public void logInWithPhoneAndPasswordOpensMain() {
		String phone = TestAccounts.register("登录用户");
		LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());

		// A wrong password shows the refusal dialog, starts nothing and leaves the app's user a
		// guest.
		logIn(login, phone, "wrong-password");
		AppDriver.waitUntil("the refusal", () -> login.getString(R.string.account_pwd_input_err).equals(dialogMessage()));
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(null, started(login));
		assertTrue(ZhongXinApplication.getInstance().getUserEntity().isGuest(login));

		logIn(login, phone, TestAccounts.PASSWORD);
		// After a good login the token must be the same on the user, in the stored preferences and
		// in the common request parameters, and the phone is remembered first.
		AppDriver.waitUntil("the main screen", () -> started(login) == MainActivity.class);
		UserEntity user = ZhongXinApplication.getInstance().getUserEntity();
		assertEquals(phone, plain(user.phone));
		assertFalse(user.getToken().isEmpty());
		assertEquals(user.getToken(), UserPrefs.getStringValue("token"));
		assertEquals(user.getToken(), ApiRequests.commonParams().get("token"));
		assertEquals(phone, plain(AccountStore.getInstance().getAccounts().get(0).name));
		// The XMPP session starts after the main screen does, so it is awaited separately.
		AppDriver.waitUntil("the XMPP session", () -> TestAccounts.account(user).equals(xmppUser()));
	}

	@Test
	public void rememberedAccountsNewestFirstPickAndRemove() {
		String first = TestAccounts.register("甲");
		String second = TestAccounts.register("乙");
		LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
		logIn(login, first, TestAccounts.PASSWORD);
		AppDriver.waitUntil("the first login", () -> started(login) == MainActivity.class);
		// Consumes the first login's MainActivity intent, so the second wait is not satisfied by
		// it.
		Shadows.shadowOf(login).getNextStartedActivity();
		logIn(login, second, TestAccounts.PASSWORD);
		AppDriver.waitUntil("the second login", () -> started(login) == MainActivity.class);
		// The name field is emptied so that picking an account later visibly fills it.
		login.nameInput.setText("");

		login.findViewById(R.id.iv_name).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.user_list);
		// The popup list fills asynchronously. Rows 0 and 1 show the second and first phones,
		// newest first, in plain text.
		AppDriver.waitUntil("the account list", () -> list.getChildCount() == 2);
		assertEquals(second, ((TextView) list.getChildAt(0).findViewById(R.id.tv_user)).getText().toString());
		assertEquals(first, ((TextView) list.getChildAt(1).findViewById(R.id.tv_user)).getText().toString());

		// Deleting row 0 removes that account from both the popup and the store.
		list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		AppDriver.waitUntil("the removal", () -> list.getChildCount() == 1);
		assertEquals(1, AccountStore.getInstance().getAccounts().size());
		// Picking the remaining row fills the name field with its phone and closes the popup.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(first, login.nameInput.getText().toString());
		assertFalse(popup.isShowing());
	}

	/** The store keeps four accounts, the newest first, and adds one only once. */
	@Test
	public void rememberedAccountsKeepFourNewestFirst() {
		List<String> phones = new ArrayList<String>();
		// Five phones are added in order, all encrypted with the same key. With room for four, the
		// store keeps phones 4, 3, 2, 1, and phone 0 drops out.
		for (int i = 0; i < 5; i++) {
			String phone = "1380000000" + i;
			phones.add(phone);
			AccountStore.getInstance().addAccount(new AccountEntity(
					SFSECCoder.encrypt(phone, "0123456789abcdef") + "|0123456789abcdef", ""));
		}
		// Phone 4 is added again, encrypted with a different key. The list stays at four in the
		// order 4, 3, 2, 1, so the same phone is not stored twice.
		AccountStore.getInstance().addAccount(new AccountEntity(
				SFSECCoder.encrypt(phones.get(4), "fedcba9876543210") + "|fedcba9876543210", ""));
		List<AccountEntity> accounts = AccountStore.getInstance().getAccounts();
		assertEquals(4, accounts.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(phones.get(4 - i), plain(accounts.get(i).name));
		}
	}

	@Test
	public void continueAsGuestOpensMainWithTheGuestToken() {
		TestAccounts.newUser("之前的用户");
		// A previous user was created first, so the test shows the guest button replaces it: the
		// guest token from resources, an empty stored token, MainActivity started and no XMPP
		// session.
		LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
		login.findViewById(R.id.login_as_guest).performClick();
		assertTrue(ZhongXinApplication.getInstance().getUserEntity().isGuest(login));
		assertEquals(login.getString(R.string.guest_token), ApiRequests.commonParams().get("token"));
		assertEquals("", UserPrefs.getStringValue("token"));
		assertEquals(MainActivity.class, started(login));
		assertEquals(null, xmppUser());
	}
}
