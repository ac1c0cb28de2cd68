/*
 * Tests the person info screen and the phone and password screens it opens, checking both the
 * screen and the server. Each test registers and logs in a new account through TestAccounts and
 * opens the screen from the Mine tab's avatar area. It then edits through the screen's dialogs and
 * verifies on the server by logging in again with TestAccounts.loginAnswer. The phone tests read
 * the code the SMS library sent with SMSSDK.getLastCode, so that call must come after sendCodeTo.
 * The profile test also clears the application's cached user to show the values come back from
 * stored preferences.
 */
package com.galrania.zhongxin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpUtils;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.dto.UserDTO;
import com.galrania.zhongxin.entities.UserEntity;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

/** Person info: profile fields and avatar, change phone with an SMS code, change password. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	/**
	 * Clicks the avatar layout on the Mine tab and follows the activity it starts.
	 */
	private static PersonInfoActivity openPersonInfo() {
		MainActivity main = MineTabTest.openMineTab();
		main.findViewById(R.id.averator_layout).performClick();
		return AppDriver.follow(main);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a profile row, types the value into the dialog's et_content and confirms. It waits
	 * until the TextView shownIn shows the value, which means the save was answered and the screen
	 * updated.
	 */
	private static void editRow(PersonInfoActivity info, int row, String value, int shownIn) {
		info.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText(value);
		dialog.findViewById(R.id.tv_comfirm).performClick();
		AppDriver.waitUntil("the new value " + value, () -> value.equals(text(info, shownIn)));
	}

	/**
	 * Builds an 11-digit number: 137 plus 8 zero-padded random digits; for example, nextInt
	 * returning 4521 gives 13700004521. The random part keeps repeated runs from reusing a
	 * registered phone in most cases.
	 */
	private static String newPhone() {
		return "137" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** Drawn as on a device (native graphics), where images pass through files the host must open. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void profileAndAvatarChangesSurviveARestart() throws Exception {
		String phone = TestAccounts.register("旧名字");
		TestAccounts.login(phone);
		PersonInfoActivity info = openPersonInfo();
		assertEquals(phone, text(info, R.id.tv_phone));
		assertEquals(info.getString(R.string.no_setting), text(info, R.id.tv_area));

		editRow(info, R.id.ll_mod_nickname, "新名字", R.id.tv_nickname);
		editRow(info, R.id.ll_mod_qq, "12345678", R.id.tv_qq);
		editRow(info, R.id.ll_mod_weixin, "wx_mine", R.id.tv_wenxin);
		editRow(info, R.id.ll_mod_area, "海淀区", R.id.tv_area);
		info.findViewById(R.id.ll_mod_sex).performClick();
		Dialog sexDialog = ShadowDialog.getLatestDialog();
		ListView sexes = (ListView) sexDialog.findViewById(R.id.listView);
		// Position 1 of the sex list is chosen, then confirmed; the wait checks the text the row
		// then shows.
		sexes.performItemClick(null, 1, 1);
		sexDialog.findViewById(R.id.tv_comfirm).performClick();
		AppDriver.waitUntil("the new sex", () -> "女".equals(text(info, R.id.tv_sex)));

		// The avatar: picked from the gallery and cropped into the file the screen asked for.
		info.findViewById(R.id.ll_mod_userface).performClick();
		// Choosing a picture starts the gallery request, which is captured so its result can be
		// delivered by hand.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_picture).performClick();
		Intent pick = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
		// photoFile is where the screen expects the cropped picture. The test writes a 240x240
		// solid-colour PNG there in place of the gallery and crop steps.
		File photo = ReflectionHelpers.getField(info, "photoFile");
		Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(200, 40, 40));
		// The parent directory may not exist yet, and opening the stream would fail without it.
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Delivering RESULT_OK with an empty intent makes the screen read photoFile and upload it.
		Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent());
		// Both the success toast and a non-empty icon name on the app's user are required, because
		// the icon name is used next to fetch the file.
		AppDriver.waitUntil("the avatar upload",
				() -> info.getString(R.string.update_information_successful).equals(ShadowToast.getTextOfLatestToast())
						&& ZhongXinApplication.getInstance().getUserEntity().icon != null
						&& !"".equals(ZhongXinApplication.getInstance().getUserEntity().icon));
		String icon = ZhongXinApplication.getInstance().getUserEntity().icon;
		byte[] served;
		// Fetches the uploaded file by its icon name and decodes it. Pixel (10,10) having the
		// written colour shows the served file is the picture the test wrote.
		try (InputStream in = HttpUtils.getStream(info, String.format(ApiUrls.uploadFileUrl, icon), null)) {
			served = in.readAllBytes();
		}
		Bitmap shown = android.graphics.BitmapFactory.decodeByteArray(served, 0, served.length);
		assertNotNull("upload/" + icon + " is not an image", shown);
		assertEquals(Color.rgb(200, 40, 40), shown.getPixel(10, 10));

		// A restart: the process forgets the user, which is read back from the stored preferences.
		ReflectionHelpers.setField(ZhongXinApplication.getInstance(), "userEntity", null);
		// The new MainActivity finds no cached user, so the name and avatar it shows come from
		// stored preferences.
		MainActivity main = MineTabTest.openMineTab();
		assertEquals("新名字", MineTabTest.text(main, R.id.tv_nickname));
		ImageView avatar = (ImageView) main.findViewById(R.id.image_avatar_bg);
		AppDriver.waitUntil("the avatar from upload/" + icon, () -> avatar.getDrawable() != null);
		main.findViewById(R.id.averator_layout).performClick();
		PersonInfoActivity again = AppDriver.follow(main);
		assertEquals("新名字", text(again, R.id.tv_nickname));
		assertEquals("12345678", text(again, R.id.tv_qq));
		assertEquals("wx_mine", text(again, R.id.tv_wenxin));
		assertEquals("海淀区", text(again, R.id.tv_area));
		assertEquals("女", text(again, R.id.tv_sex));

		// The server's own copy of the profile, read from a fresh login answer, must match every
		// edited field and the icon.
		UserEntity onServer = TestAccounts.loginAnswer(phone, TestAccounts.PASSWORD).object.user;
		assertEquals("新名字", onServer.nickname);
		assertEquals("12345678", onServer.qq);
		assertEquals("wx_mine", onServer.wechat);
		assertEquals("海淀区", onServer.area);
		assertEquals("女", onServer.sex);
		assertEquals(icon, onServer.icon);
	}

	/**
	 * Enters the phone and taps next, then confirms the dialog that follows and waits for step
	 * two. The caller reads SMSSDK.getLastCode only after this returns.
	 */
	private static ModifyPhoneActivity sendCodeTo(PersonInfoActivity info, String phone) {
		info.findViewById(R.id.ll_mod_phone).performClick();
		ModifyPhoneActivity modify = AppDriver.follow(info);
		((EditText) modify.findViewById(R.id.et_account)).setText(phone);
		modify.findViewById(R.id.bt_next_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
		AppDriver.waitUntil("the code step", () -> modify.findViewById(R.id.ll_step2).isShown());
		return modify;
	}

	@Test
	public void phoneChangesWithTheSmsCode() {
		String oldPhone = TestAccounts.register("换号者");
		TestAccounts.login(oldPhone);
		PersonInfoActivity info = openPersonInfo();
		String phone = newPhone();
		ModifyPhoneActivity modify = sendCodeTo(info, phone);
		((EditText) modify.findViewById(R.id.et_ver_code)).setText(SMSSDK.getLastCode());
		modify.findViewById(R.id.bt_next_2).performClick();
		// Success finishes the modify screen with its success toast.
		AppDriver.waitUntil("the phone change", () -> modify.isFinishing());
		assertEquals(modify.getString(R.string.modify_phone_comment4), ShadowToast.getTextOfLatestToast());
		// The result is passed back by hand: person info's pending request is paired with the
		// modify screen's result code and intent, and person info then updates its phone row.
		Shadows.shadowOf(info).receiveResult(Shadows.shadowOf(info).getNextStartedActivityForResult().intent,
				Shadows.shadowOf(modify).getResultCode(), Shadows.shadowOf(modify).getResultIntent());
		assertEquals(phone, text(info, R.id.tv_phone));
		// The new phone logs in with the same password, and the old one no longer does.
		assertTrue(TestAccounts.loginAnswer(phone, TestAccounts.PASSWORD).isScOk());
		assertFalse(TestAccounts.loginAnswer(oldPhone, TestAccounts.PASSWORD).isScOk());
	}

	@Test
	public void wrongCodeAndAnotherUsersPhoneAreRefused() {
		String otherPhone = TestAccounts.register("别人");
		String phone = TestAccounts.register("换号者二");
		TestAccounts.login(phone);
		PersonInfoActivity info = openPersonInfo();

		ModifyPhoneActivity modify = sendCodeTo(info, newPhone());
		// The code typed next always differs from the real one: "1111" if the real code is "0000",
		// otherwise "0000".
		String code = SMSSDK.getLastCode();
		((EditText) modify.findViewById(R.id.et_ver_code)).setText(code.equals("0000") ? "1111" : "0000");
		modify.findViewById(R.id.bt_next_2).performClick();
		// A wrong code shows a prompt and keeps the screen open.
		AppDriver.waitUntil("the wrong-code prompt", () -> modify.getString(R.string.register_comment_14)
				.equals(latestDialogMessage()));
		assertFalse(modify.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();

		// Back to the first step, on to another user's phone: the right code, but the server refuses it.
		modify.onLeftButtonClick();
		((EditText) modify.findViewById(R.id.et_account)).setText(otherPhone);
		// This time the correct code is entered, but for a phone that belongs to another account,
		// so the refusal comes from the server.
		modify.findViewById(R.id.bt_next_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
		AppDriver.waitUntil("the code step", () -> modify.findViewById(R.id.ll_step2).isShown());
		((EditText) modify.findViewById(R.id.et_ver_code)).setText(SMSSDK.getLastCode());
		modify.findViewById(R.id.bt_next_2).performClick();
		// String.valueOf turns a null message into "null", so contains never throws while no
		// dialog is showing.
		AppDriver.waitUntil("the server's refusal", () -> String.valueOf(latestDialogMessage()).contains("已被"));
		assertFalse(modify.isFinishing());
		// The refused change leaves the phone unchanged on the screen and on the server.
		assertEquals(phone, text(info, R.id.tv_phone));
		assertTrue(TestAccounts.loginAnswer(phone, TestAccounts.PASSWORD).isScOk());
	}

	/**
	 * Returns a message only while the latest dialog is showing, so a wait does not match an
	 * earlier, already dismissed dialog.
	 */
	private static String latestDialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tv_content);
		return message == null ? null : message.getText().toString();
	}

	/**
	 * Types the same password into both fields and submits. It returns without waiting; each
	 * caller waits for its own outcome.
	 */
	private static ModifyPwdActivity submitPassword(PersonInfoActivity info, String password) {
		info.findViewById(R.id.ll_mod_pwd).performClick();
		ModifyPwdActivity modify = AppDriver.follow(info);
		((EditText) modify.findViewById(R.id.et_new_pwd_01)).setText(password);
		((EditText) modify.findViewById(R.id.et_new_pwd_02)).setText(password);
		modify.findViewById(R.id.bt_next_3).performClick();
		return modify;
	}

	@Test
	public void newPasswordLogsInAndTheOldOneNoLonger() {
		String phone = TestAccounts.register("改密者");
		TestAccounts.login(phone);
		PersonInfoActivity info = openPersonInfo();
		ModifyPwdActivity modify = submitPassword(info, "654321");
		// Success finishes the screen with its loading dialog hidden and the success toast shown.
		AppDriver.waitUntil("the password change", () -> modify.isFinishing());
		assertFalse(modify.loadingDialog.isShowing());
		assertEquals(modify.getString(R.string.retake_pwd_comment7), ShadowToast.getTextOfLatestToast());
		assertTrue(TestAccounts.loginAnswer(phone, "654321").isScOk());
		UserDTO old = TestAccounts.loginAnswer(phone, TestAccounts.PASSWORD);
		assertFalse(old.isScOk());
		// The old password is refused, and the refusal carries a non-empty message.
		assertNotEquals("", old.message);
	}

	@Test
	public void theCurrentPasswordAsTheNewOneIsRefused() {
		String phone = TestAccounts.register("改密者二");
		TestAccounts.login(phone);
		PersonInfoActivity info = openPersonInfo();
		// Reusing the current password is refused with a toast; the screen stays open and the old
		// password still logs in.
		ModifyPwdActivity modify = submitPassword(info, TestAccounts.PASSWORD);
		AppDriver.waitUntil("the refusal",
				() -> modify.getString(R.string.retake_pwd_comment6).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(modify.isFinishing());
		assertTrue(TestAccounts.loginAnswer(phone, TestAccounts.PASSWORD).isScOk());
	}
}
