/*
 * Drives password retrieval from the login screen. openRetake enters a phone on step 1 of
 * RetakePwdActivity; the server's answer shows a dialog with the zone and phone, and confirming it
 * sends an SMS code. Step 2 checks the code and step 3 sets the new password. The same
 * LoginActivity then tries the old password and the new one. The second test enters a number that
 * is not registered and expects a report while step 1 stays shown.
 */
package com.galrania.zhongxin.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.galrania.framework.connection.ConnectionManager;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Retrieving a password from the login screen: the account's zone, the SMS code, the new password. */
@RunWith(RobolectricTestRunner.class)
public class RetakePwdTest {

	@Before
	public void noXmppSession() {
		// No XMPP session is carried over, so the main screen reached at the end belongs to this
		// test's login.
		ConnectionManager.getInstance().disconnect();
	}

	static RetakePwdActivity openRetake(LoginActivity login, String phone) {
		login.findViewById(R.id.forget_pwd).performClick();
		RetakePwdActivity retake = AppDriver.follow(login);
		((EditText) retake.findViewById(R.id.et_account)).setText(phone);
		// The lookup behind bt_next_1 answers asynchronously, so callers wait for the dialog
		// rather than reading it here.
		retake.findViewById(R.id.bt_next_1).performClick();
		return retake;
	}

	@Test
	public void newPasswordWorksAndOldOneFails() {
		String phone = TestAccounts.register("忘记密码");
		LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
		RetakePwdActivity retake = openRetake(login, phone);
		String zoneAndPhone = "+86-" + phone;
		// String.valueOf turns a missing message into "null", so the wait keeps polling until a
		// dialog appears instead of throwing.
		AppDriver.waitUntil("the zone", () -> String.valueOf(LoginTest.dialogMessage()).contains(zoneAndPhone));
		// cancel leaves step 1 usable, without the loading dialog
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		// Cancel must also close the loading dialog; otherwise step 1 cannot be retried, which the
		// next click does.
		assertFalse(retake.loadingDialog.isShowing());
		retake.findViewById(R.id.bt_next_1).performClick();
		AppDriver.waitUntil("the zone again", () -> String.valueOf(LoginTest.dialogMessage()).contains(zoneAndPhone));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
		AppDriver.waitUntil("step 2", () -> retake.findViewById(R.id.ll_step2).isShown());

		retake.verCodeInput.setText(SMSSDK.getLastCode());
		retake.findViewById(R.id.bt_next_2).performClick();
		AppDriver.waitUntil("step 3", () -> retake.findViewById(R.id.ll_step3).isShown());
		((EditText) retake.findViewById(R.id.et_new_pwd_01)).setText("newpass8");
		((EditText) retake.findViewById(R.id.et_new_pwd_02)).setText("newpass8");
		retake.findViewById(R.id.bt_next_3).performClick();
		AppDriver.waitUntil("the success", () -> retake.getString(R.string.retake_pwd_comment7).equals(LoginTest.dialogMessage()));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
		// Confirming the success dialog finishes the retake screen, so the login screen below
		// takes the next input.
		assertTrue(retake.isFinishing());

		LoginTest.logIn(login, phone, TestAccounts.PASSWORD);
		// The old password is refused, which proves the new one replaced it on the server.
		AppDriver.waitUntil("the refusal", () -> login.getString(R.string.account_pwd_input_err).equals(LoginTest.dialogMessage()));
		// The refusal dialog is dismissed so that the next wait sees the second attempt's result,
		// not this dialog.
		ShadowDialog.getLatestDialog().dismiss();
		LoginTest.logIn(login, phone, "newpass8");
		AppDriver.waitUntil("the main screen", () -> LoginTest.started(login) == MainActivity.class);
	}

	@Test
	public void unregisteredPhoneIsReported() {
		LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
		// Swapping the prefix keeps the random eight digits, e.g. "13500004217" becomes
		// "13700004217", giving a number the test treats as unregistered.
		RetakePwdActivity retake = openRetake(login, RegisterTest.newPhone().replaceFirst("^135", "137"));
		AppDriver.waitUntil("the report", () -> retake.getString(R.string.retake_pwd_comment5).equals(LoginTest.dialogMessage()));
		assertEquals(true, retake.findViewById(R.id.ll_step1).isShown());
	}
}
