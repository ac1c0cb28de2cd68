/*
 * Drives registration from the login screen through RegisterActivity's four pager pages, using
 * helpers that each complete one page and that must run in order: enterPhone, enterCode,
 * enterProfileAndSubmit. Each helper reads its fragment from register.steps by index and asserts
 * or waits on viewPager's current item, so calling them out of order fails. The first test checks
 * the new user, the stored account and the XMPP login. The second runs the same path for a phone
 * the server already has. The third drives CountryActivity and hands its result back to step 1 by
 * hand.
 */
package com.galrania.zhongxin.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.galrania.framework.connection.ConnectionManager;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.AllZoneEntity.ZoneInfo;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.AccountStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** Registering in four steps from the login screen, and the country picker of step 1. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void noXmppSession() {
		// Dropping any XMPP session first means the final wait in the first test can only pass on
		// this test's own login.
		ConnectionManager.getInstance().disconnect();
	}

	static String newPhone() {
		// Zero-padding to eight digits always gives 11 characters, e.g. 4217 gives "13500004217";
		// the random part makes a clash with an already registered phone unlikely across runs.
		return "135" + String.format("%08d", new Random().nextInt(100000000));
	}

	static RegisterActivity openRegister() {
		// AppDriver.follow returns the activity that the login screen started after the register
		// button was clicked.
		LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
		login.findViewById(R.id.register).performClick();
		return AppDriver.follow(login);
	}

	static void click(BaseRegisterFragment step, int id) {
		// getView is non-null only once the pager has created the fragment, so a step's button can
		// be clicked only after the pager has reached or built that page.
		step.getView().findViewById(id).performClick();
	}

	/** Step 1: the phone, confirmed in the dialog; the SMS stand-in sends the code. */
	static void enterPhone(RegisterActivity register, String phone) {
		RegStep1Fragment step1 = (RegStep1Fragment) register.steps.get(0);
		step1.mobileInput.setText(phone);
		click(step1, R.id.btn_next);
		// The confirm dialog is the newest one after next is clicked; confirming it sends the
		// code, and the pager must then already be on page 1 without any wait.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
		assertEquals(1, register.viewPager.getCurrentItem());
	}

	/** Step 2: a code. */
	static void enterCode(RegisterActivity register, String code) {
		RegStep2Fragment step2 = (RegStep2Fragment) register.steps.get(1);
		step2.verCodeInput.setText(code);
		// No wait here: callers wait for the refusal toast or for page 2, depending on the code
		// given.
		click(step2, R.id.btn_next);
	}

	/** Steps 3 and 4: a photo chosen and cropped, name and password, then the agreement's submit. */
	static void enterProfileAndSubmit(RegisterActivity register) throws Exception {
		RegStep3Fragment step3 = (RegStep3Fragment) register.steps.get(2);
		click(step3, R.id.iv_head_icon);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_picture).performClick();
		// Choosing a picture starts a GET_CONTENT request for a result; the test takes that
		// request from the shadow instead of running a real picker.
		IntentForResult pick = Shadows.shadowOf(register).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The image is written into the fragment's private photoFile before the result is
		// delivered, so step 3 finds a 240x240 PNG there when it handles the result.
		File cropped = ReflectionHelpers.getField(step3, "photoFile");
		FileOutputStream out = new FileOutputStream(cropped);
		Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result carries no data intent, so avatarBitmap can only come from the file written
		// above.
		Shadows.shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertNotNull(step3.avatarBitmap);

		step3.nameInput.setText("新注册用户");
		step3.pwdInput.setText(TestAccounts.PASSWORD);
		step3.pwdConfirmInput.setText(TestAccounts.PASSWORD);
		click(step3, R.id.btn_next);
		// Next on step 3 moves to page 3 at once, which is why this is asserted without waiting.
		assertEquals(3, register.viewPager.getCurrentItem());
		click(register.steps.get(3), R.id.bt_submit);
	}

	@Test
	public void registerInFourStepsOpensMain() throws Exception {
		String phone = newPhone();
		RegisterActivity register = openRegister();
		enterPhone(register, phone);
		String code = SMSSDK.getLastCode();
		// Adding one modulo 10000 and padding to four digits always gives a wrong code of the same
		// length, e.g. "4217" becomes "4218" and "9999" becomes "0000".
		enterCode(register, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		AppDriver.waitUntil("the refusal of a wrong code",
				() -> register.getString(R.string.register_comment_14).equals(ShadowToast.getTextOfLatestToast()));
		// A refused code keeps the pager on step 2, so the right code can be entered in the same
		// screen.
		assertEquals(1, register.viewPager.getCurrentItem());
		enterCode(register, code);
		AppDriver.waitUntil("step 3", () -> register.viewPager.getCurrentItem() == 2);
		enterProfileAndSubmit(register);
		// Step 4 shows the phone with the default "+86-" zone prefix, since the country picker was
		// never used.
		assertEquals("+86-" + phone, ((TextView) register.steps.get(3).getView().findViewById(R.id.tv_phone)).getText().toString());

		AppDriver.waitUntil("the main screen", () -> LoginTest.started(register) == MainActivity.class);
		// the register screen goes, so its SMS handler can't send the registration again
		assertTrue(register.isFinishing());
		UserEntity user = ZhongXinApplication.getInstance().getUserEntity();
		// The stored phone holds two parts split at "|", which SFSECCoder.decode takes as its two
		// arguments to return the plain number.
		String[] parts = user.phone.split("\\|");
		assertEquals(phone, SFSECCoder.decode(parts[0], parts[1]));
		assertFalse(user.getToken().isEmpty());
		assertFalse(user.icon.isEmpty());
		// Exactly one stored account shows that registering saved the new user once.
		assertEquals(1, AccountStore.getInstance().getAccounts().size());
		AppDriver.waitUntil("the XMPP session", () -> TestAccounts.account(user).equals(LoginTest.xmppUser()));
	}

	@Test
	public void registeredPhoneIsRefused() throws Exception {
		// TestAccounts.register creates the account on the server first, so the submit at the end
		// meets a phone that is already taken.
		String phone = TestAccounts.register("已注册");
		RegisterActivity register = openRegister();
		enterPhone(register, phone);
		enterCode(register, SMSSDK.getLastCode());
		AppDriver.waitUntil("step 3", () -> register.viewPager.getCurrentItem() == 2);
		enterProfileAndSubmit(register);
		AppDriver.waitUntil("the server's refusal", () -> "该手机号已注册".equals(LoginTest.dialogMessage()));
		// No started activity and a guest user show that the refusal leaves the app logged out.
		assertNull(LoginTest.started(register));
		assertTrue(ZhongXinApplication.getInstance().getUserEntity().isGuest(register));
	}

	@Test
	public void countryPickerGroupsByLetterAndReturnsTheZone() {
		RegisterActivity register = openRegister();
		RegStep1Fragment step1 = (RegStep1Fragment) register.steps.get(0);
		click(step1, R.id.rl_native);
		IntentForResult pick = Shadows.shadowOf(register).getNextStartedActivityForResult();
		CountryActivity country = AppDriver.start(CountryActivity.class, pick.intent);
		ListView list = (ListView) country.findViewById(R.id.lv_country);
		AppDriver.waitUntil("the countries", () -> list.getAdapter() != null);

		// letters collects the header of every row whose sort_key_layout is visible, which is one
		// letter per group in list order, so the expected string checks both the grouping and its
		// order.
		String letters = "";
		int picked = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.sort_key_layout).getVisibility() == View.VISIBLE) {
				letters += ((TextView) row.findViewById(R.id.sort_key)).getText();
			}
			if ("英国".equals(((TextView) row.findViewById(R.id.tv_zone)).getText().toString())) {
				picked = i;
				assertEquals("+44", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
			}
		}
		assertEquals("ADFHJMRTXYZ", letters);

		list.performItemClick(null, picked, picked);
		assertTrue(country.isFinishing());
		// The picker finishes with result code 810 and a ZoneInfo extra; that same code and intent
		// are handed to the register screen below.
		assertEquals(810, Shadows.shadowOf(country).getResultCode());
		Intent result = Shadows.shadowOf(country).getResultIntent();
		assertEquals("44", ((ZoneInfo) result.getParcelableExtra("zone_info")).getId());
		Shadows.shadowOf(register).receiveResult(pick.intent, 810, result);
		// Step 1 shows the returned zone id after "+ " and the country's name.
		assertEquals("+ 44", ((TextView) step1.getView().findViewById(R.id.tv_zone_num)).getText().toString());
		assertEquals("英国", ((TextView) step1.getView().findViewById(R.id.tv_native)).getText().toString());
	}
}
