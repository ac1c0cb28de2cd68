package com.galrania.zhongxin.zhongxun.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.galrania.framework.connection.ConnectionManager;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.ChatActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MerchantChatTest {

	@After
	public void logOutOfXmpp() {
		ConnectionManager.getInstance().disconnect();
	}

	/** An adapter of the chat screen (its fields are the screen's own, package-private). */
	@SuppressWarnings("unchecked")
	private static <T> List<T> items(ChatActivity chat, String adapter) {
		try {
			java.lang.reflect.Field f = ChatActivity.class.getDeclaredField(adapter);
			f.setAccessible(true);
			return ((com.galrania.zhongxin.adapter.BaseListAdapter<T>) f.get(chat)).getItems();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static List<ZixunMessageEntity> messages(ChatActivity chat) {
		return items(chat, "zixunAdapter");
	}

	@Test
	public void chatPagesOlderSendsAndReceivesAndReportsUnread() throws Exception {
		UserEntity user = TestAccounts.newUser("聊天人");
		ZixunFixture.connectXmpp(user);
		String requestid = ZixunFixture.ask("订桌", "今晚六人", 1, 2);
		int first = ZixunFixture.feedbackId(requestid, 0);
		for (int i = 1; i <= 7; i++) {
			ZixunFixture.merchantReply(first, "回复" + i, "");
		}

		ZixunDetailActivity detail = ConsultationDetailTest.open(requestid);
		AppDriver.waitUntil("replies", () -> detail.merchantAdapter.getCount() == 2);
		ConsultationDetailTest.row(detail, 0).findViewById(R.id.ll_chat).performClick();
		Intent asked = Shadows.shadowOf(detail).peekNextStartedActivityForResult().intent;
		ChatActivity chat = AppDriver.follow(detail);
		AppDriver.waitUntil("newest page", () -> messages(chat) != null && messages(chat).size() == 5);
		assertEquals("回复3", messages(chat).get(0).feedbackscontent);
		assertEquals("回复7", messages(chat).get(4).feedbackscontent);
		assertEquals(1, messages(chat).get(4).isreply);

		// pulling down brings the older ones above
		chat.onPullDownToRefresh(null);
		AppDriver.waitUntil("older page", () -> messages(chat).size() == 7);
		assertEquals("回复1", messages(chat).get(0).feedbackscontent);

		// an empty message is not sent; a written one shows as sending, then as sent
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(7, messages(chat).size());
		((EditText) chat.findViewById(R.id.et_input)).setText("好的，留位");
		chat.findViewById(R.id.btn_send).performClick();
		ZixunMessageEntity mine = messages(chat).get(7);
		assertEquals("好的，留位", mine.feedbackscontent);
		assertEquals(0, mine.isreply);
		assertEquals("聊天人", mine.name);
		assertEquals(1, mine.getStatus());
		AppDriver.waitUntil("sent", () -> mine.getStatus() == 0);
		assertEquals("好的，留位", ZixunFixture.feedback(requestid, 0).lastcontent);

		// a reply in this chat appears; one from the other merchant is counted on its avatar
		ZixunFixture.merchantReply(first, "已留", "");
		AppDriver.waitUntil("live reply", () -> messages(chat).size() == 9);
		assertEquals("已留", messages(chat).get(8).feedbackscontent);
		ZixunFixture.merchantReply(ZixunFixture.feedbackId(requestid, 1), "我家也有位", "");
		AppDriver.waitUntil("unread elsewhere", () -> MerchantChatTest.<com.galrania.zhongxin.entities.ChatUserEntity>items(chat, "chatUserAdapter").get(1).hasNewMsg == 1);
		assertEquals(9, messages(chat).size());

		// back: the detail learns the unread state
		chat.onBackPressed();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(chat).getResultCode());
		Shadows.shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(chat).getResultIntent());
		assertEquals(0, detail.merchantAdapter.getItem(0).unreadnum);
		assertEquals(1, detail.merchantAdapter.getItem(1).unreadnum);
	}

	@Test
	public void aMessageSentAfterHistoryFailedToLoadStaysAndIsSent() {
		TestAccounts.newUser("断网人");
		String requestid = ZixunFixture.ask("订桌", "明天两人", 1);
		ZixunFixture.merchantReply(ZixunFixture.feedbackId(requestid, 0), "有位", "");
		ZixunDetailActivity detail = ConsultationDetailTest.open(requestid);
		AppDriver.waitUntil("reply", () -> detail.merchantAdapter.getCount() == 1);
		ConsultationDetailTest.row(detail, 0).findViewById(R.id.ll_chat).performClick();

		// the chat opens while the network is down: its history cannot load
		ConnectivityManager network = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		Shadows.shadowOf(network).setActiveNetworkInfo(null);
		ChatActivity chat = AppDriver.follow(detail);
		AppDriver.waitUntil("history failed", () -> AppDriver.visibleTexts(chat).contains("暂无聊天记录"));

		// back online, the message written stays on the screen, the history loads above it, and it is sent
		Shadows.shadowOf(network).setActiveNetworkInfo(online);
		((EditText) chat.findViewById(R.id.et_input)).setText("明天见");
		chat.findViewById(R.id.btn_send).performClick();
		assertTrue(messages(chat) != null && messages(chat).size() == 1);
		ZixunMessageEntity mine = messages(chat).get(0);
		AppDriver.waitUntil("history and sent", () -> messages(chat).size() == 2 && mine.getStatus() == 0);
		assertEquals("有位", messages(chat).get(0).feedbackscontent);
		assertEquals("明天见", messages(chat).get(1).feedbackscontent);
		assertEquals("明天见", ZixunFixture.feedback(requestid, 0).lastcontent);
	}
}
