/*
 * Checks the tab that MainActivity shows after RadioButton2 is clicked, once as a logged-in user
 * and once as a guest. For the user, a consultation with one merchant reply is seeded first so the
 * consultation badge has something to count. Each entry row and popup item is then clicked, and
 * the activity it starts is read back from Robolectric's queue of started intents. For the guest,
 * the same entry row must only show a login dialog until its confirm button is pressed.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.register.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZhongxunTabTest {

	/**
	 * Idling the main looper runs the work the tab switch posts, so the tab's views are filled
	 * before the test reads them.
	 */
	private static MainActivity openTab() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.RadioButton2).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static Intent next(MainActivity main) {
		// Each call takes one intent off the queue and gives null when none is left, so every
		// click is followed by exactly one read, in click order.
		return Shadows.shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void tabShowsAccountUnreadRepliesAndEntries() {
		String phone = TestAccounts.register("众讯甲");
		UserEntity user = TestAccounts.login(phone);
		// The only merchant asked replies on thread row 0, which leaves one unread reply for the
		// badge to show.
		String requestid = ZixunFixture.ask("装修报价", "两居室装修多少钱", 1);
		ZixunFixture.merchantReply(ZixunFixture.feedbackId(requestid, 0), "欢迎到店详谈", "");

		MainActivity main = openTab();
		// the counts are asked for a second after the main screen resumes
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView zixunBadge = main.findViewById(R.id.tv_new_message_comment_zixun);
		AppDriver.waitUntil("consultation badge", () -> zixunBadge.getVisibility() == View.VISIBLE);
		assertEquals("1条新消息", zixunBadge.getText().toString());
		// Nothing is seeded on the jutuan side, so its badge stays INVISIBLE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_new_message_comment_jutuan).getVisibility());
		assertEquals(user.nickname, ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
		assertEquals(phone, ((TextView) main.findViewById(R.id.tv_account)).getText().toString());

		main.findViewById(R.id.rl_zixun).performClick();
		assertEquals(ZixunMineActivity.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.rl_jutuan).performClick();
		// Classes outside this package are matched by their full name as a string.
		assertEquals("com.galrania.zhongxin.zhongxun.jutuan.JutuanMineActivity", next(main).getComponent().getClassName());
		main.findViewById(R.id.btn_new_jutuan).performClick();
		assertEquals("com.galrania.zhongxin.zhongxun.NewestJutuanActivity", next(main).getComponent().getClassName());

		// the title bar's right button opens the publish popup
		main.findViewById(R.id.titleBarView).findViewById(3).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tv_publish_zixun).performClick();
		assertEquals(ChooseMerchantActivity.class.getName(), next(main).getComponent().getClassName());
		// The popup is opened and fetched again before the second item is clicked, because the
		// latest popup is read from the application each time.
		main.findViewById(R.id.titleBarView).findViewById(3).performClick();
		popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_introduce).performClick();
		Intent intro = next(main);
		assertEquals(WebActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("http://www.demo-site.example/introduction.html", intro.getStringExtra("web_url"));
		assertTrue(!popup.isShowing());
	}

	@Test
	public void guestIsAskedToLogIn() {
		MainActivity main = openTab();
		main.findViewById(R.id.rl_zixun).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.no_login), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		// Until the dialog's confirm is pressed the click must start nothing; confirming opens
		// LoginActivity with back_icon set.
		assertNull(next(main));
		((TextView) dialog.findViewById(R.id.tv_comfirm)).performClick();
		Intent login = next(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("back_icon", false));
	}
}
