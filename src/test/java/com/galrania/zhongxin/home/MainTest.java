package com.galrania.zhongxin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.galrania.api.ApiUrls;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.util2.Md5Util;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.ui.BadgeView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() {
		Screen.freshStart();
	}

	@Test
	public void radioGroupSwitchesTheFiveTabsAndTheCentreTabBouncesOpen() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		Screen.run(100);
		FragmentTabHost host = main.findViewById(android.R.id.tabhost);
		assertEquals("home", host.getCurrentTabTag());
		int[] buttons = { R.id.RadioButton1, R.id.RadioButton3, R.id.RadioButton4, R.id.RadioButton0 };
		String[] tags = { "sort", "attention", "mine", "home" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Screen.run(100);
			assertEquals(tags[i], host.getCurrentTabTag());
			assertTrue(main.getSupportFragmentManager().findFragmentByTag(tags[i]).getView().isShown());
		}

		RadioButton centre = main.findViewById(R.id.RadioButton2);
		View boom = main.findViewById(R.id.iv_boom);
		long now = SystemClock.uptimeMillis();
		centre.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, boom.getVisibility());
		assertEquals(View.INVISIBLE, centre.getVisibility());
		centre.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		centre.performClick();
		Screen.run(1000);
		assertEquals(View.VISIBLE, centre.getVisibility());
		assertEquals(View.INVISIBLE, boom.getVisibility());
		assertEquals("zhongxun", host.getCurrentTabTag());
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.exit_again_click), ShadowToast.getTextOfLatestToast());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aLinkOpensTheMerchantOrTheAdPage() throws Exception {
		MainActivity main = AppDriver.start(MainActivity.class,
				new Intent().putExtra("_id", 3).putExtra("link_type", 1));
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("company_id", -1));

		// an ad the server no longer has
		main = AppDriver.start(MainActivity.class, new Intent().putExtra("_id", 999).putExtra("link_type", 2));
		next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.format(ApiUrls.advertiseUrl, 999), next.getStringExtra("web_url"));
		assertTrue(Screen.webPage(next).contains("<p>没有此广告</p>"));
	}

	@Test
	public void unreadBadgeStartsFromTheCountsAndRisesWithPushesToNinePlus() throws Exception {
		UserEntity user = TestAccounts.newUser("徽章");
		String account = TestAccounts.account(user);
		ConnectionManager.getInstance().connect(account, Md5Util.md5(account.getBytes()));
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		AppDriver.waitWhileClockRuns("the unread counts", () -> main.getMsgNum() != null);
		BadgeView badge = ReflectionHelpers.getField(main, "badgeView");
		assertFalse(badge.isShown());

		ConnectionConfiguration config = new ConnectionConfiguration("xmpp.example", 5222, "xmpp.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPTCPConnection merchant = new XMPPTCPConnection(config);
		merchant.connect();
		merchant.login("zhongxin-server", Md5Util.md5("zhongxin-server".getBytes()), "badge-test");
		try {
			for (int i = 0; i < 10; i++) {
				Message message = new Message(account + "@xmpp.example", Message.Type.chat);
				message.setBody("{\"dialogueid\":" + (i + 1) + "}");
				JivePropertiesManager.addProperty(message, "zhongxun", i % 2 == 0 ? "advisoryreply" : "groupbyreply");
				merchant.sendPacket(message);
			}
			AppDriver.waitWhileClockRuns("the badge at 9+", () -> badge.isShown() && "9+".equals(badge.getText().toString()));
			assertEquals(5, main.getMsgNum().feedbacksnewmessage);
			assertEquals(5, main.getMsgNum().groupbuynewmessage);
		} finally {
			merchant.disconnect();
		}
	}
}
