package com.galrania.zhongxin.zhongxun.zixun;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.ChatActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.entities.UserEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ConsultationDetailTest {

	/** The detail as a row of 我的咨询 opens it (MyConsultationsTest). */
	static ZixunDetailActivity open(String requestid) {
		Bundle zixun = new Bundle();
		zixun.putString("zixun_id", requestid);
		zixun.putString("zixun_title", "订桌");
		zixun.putString("zixun_content", "今晚六人");
		Intent intent = new Intent().putExtra("zixun", zixun);
		return AppDriver.start(ZixunDetailActivity.class, intent);
	}

	static View row(ZixunDetailActivity detail, int position) {
		return detail.merchantAdapter.getView(position, null, new FrameLayout(detail));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@After
	public void logOutOfXmpp() {
		com.galrania.framework.connection.ConnectionManager.getInstance().disconnect();
	}

	@Test
	public void repliesPricesAndALiveReply() {
		UserEntity user = TestAccounts.newUser("订桌人");
		ZixunFixture.connectXmpp(user);
		String requestid = ZixunFixture.ask("订桌", "今晚六人", 1, 2);
		ZixunFixture.merchantReply(ZixunFixture.feedbackId(requestid, 0), "有位子", "88");

		ZixunDetailActivity detail = open(requestid);
		AppDriver.waitUntil("replies", () -> detail.merchantAdapter.getCount() == 2);
		assertEquals("订桌", ((com.galrania.zhongxin.ui.TitleBarView) detail.findViewById(R.id.titleBarView)).getTitleText());
		View first = row(detail, 0);
		assertEquals("老北京炸酱面馆", text(first, R.id.tv_name));
		assertEquals("有位子", text(first, R.id.tv_message));
		assertEquals(detail.getString(R.string.offer_price, 88.0f), text(first, R.id.tv_offer));
		assertEquals("01", text(first, R.id.tv_unread_num));
		View second = row(detail, 1);
		assertEquals("胡同烤鸭坊", text(second, R.id.tv_name));
		assertEquals(detail.getString(R.string.none_now), text(second, R.id.tv_offer));
		assertEquals(View.GONE, second.findViewById(R.id.ll_top).getVisibility());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_unread_num).getVisibility());

		// the second merchant answers with a price while the screen is open
		ZixunFixture.merchantReply(ZixunFixture.feedbackId(requestid, 1), "包间还有一个", "120.5");
		AppDriver.waitUntil("pushed reply with its price", () -> detail.merchantAdapter.getItem(1).replyprice == 120.5f);
		second = row(detail, 1);
		assertEquals("包间还有一个", text(second, R.id.tv_message));
		assertEquals(detail.getString(R.string.offer_price, 120.5f), text(second, R.id.tv_offer));
		assertEquals("01", text(second, R.id.tv_unread_num));

		// dial, chat and the merchant's page
		first.findViewById(R.id.ll_contact).performClick();
		Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65121234", dial.getDataString());
		second.findViewById(R.id.fl_logo).performClick();
		Intent merchant = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals(2, merchant.getIntExtra("company_id", 0));
		second.findViewById(R.id.ll_chat).performClick();
		Intent chat = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(2, chat.getIntExtra("chat_type", 0));
		assertEquals(1, chat.getIntExtra("check_position", 0));
	}

	@Test
	public void anotherUsersConsultationFailsToLoadAndRetries() {
		TestAccounts.newUser("甲");
		String requestid = ZixunFixture.ask("订桌", "今晚六人", 1);
		TestAccounts.newUser("乙");
		ZixunDetailActivity detail = open(requestid);
		AppDriver.waitUntil("failure shown", () -> detail.statusView.getCurStatus() == 1);
		detail.statusView.performClick();
		assertEquals(0, detail.statusView.getCurStatus());
		AppDriver.waitUntil("failure again", () -> detail.statusView.getCurStatus() == 1);
		assertEquals(0, detail.merchantAdapter.getCount());
	}
}
