/*
 * Each test first builds its group buy on the server through Jutuan's helpers, switching the
 * current user between leader and member with TestAccounts.login. It then opens the app's screens
 * as that user and checks what they show and do. Loads are awaited with
 * AppDriver.waitWhileClockRuns. Tests that rely on pushes, such as a new member or a group
 * message, connect XMPP for the user whose screen must receive them. @After disconnects so that no
 * session keeps delivering into the next test.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.ChatActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.JutuanMessageEntity;
import com.galrania.zhongxin.entities.NewestJutuanEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.zhongxun.JutuanDetailActivity;
import com.galrania.zhongxin.zhongxun.NewestJutuanActivity;
import com.galrania.zhongxin.zhongxun.zixun.ChooseMerchantActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The group-buy jobs, one test each, through the app's screens with a leader and a member. */
@RunWith(RobolectricTestRunner.class)
public class JutuanJobsTest {

	@After
	public void tearDown() throws Exception {
		Jutuan.disconnectXmpp();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static List<String> chatTexts(Activity chat) {
		// The adapter can still be null before the history loads, which yields an empty list; only
		// JutuanMessageEntity items are read, so other row types are skipped.
		ListAdapter adapter = ((PullToRefreshListView) chat.findViewById(R.id.refreshview_listview)).getRefreshableView()
				.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof JutuanMessageEntity) {
				out.add(((JutuanMessageEntity) item).dialoguecontent);
			}
		}
		return out;
	}

	/** The row of the newest list with the title, or -1. */
	static int newestPosition(ListView list, String title) {
		// Polling starts before the list has an adapter, so a null adapter simply yields -1 until
		// the load ends.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NewestJutuanEntity && title.equals(((NewestJutuanEntity) item).title)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void newestListOpensDetailAndJoins() throws Exception {
		String leader = TestAccounts.register("团长甲");
		String member = TestAccounts.register("团友乙");
		TestAccounts.login(leader);
		String title = Jutuan.unique("拼购");
		Jutuan.publish(title, "一起买大米");
		// The member is logged in last, so the newest list and the detail are seen from the
		// member's side.
		TestAccounts.login(member);

		// as the 众寻 tab's btn_new_jutuan opens it
		NewestJutuanActivity newest = AppDriver.start(NewestJutuanActivity.class,
				new Intent(ZhongXinApplication.getInstance(), NewestJutuanActivity.class));
		ListView list = ((PullToRefreshListView) newest.findViewById(R.id.lv_newest_jutuan)).getRefreshableView();
		AppDriver.waitWhileClockRuns("newest list", () -> newestPosition(list, title) >= 0);
		int position = newestPosition(list, title);
		View row = list.getAdapter().getView(position, null, list);
		// The row's tv_title shows the leader's name, not the buy's title.
		assertEquals("团长甲", text(row, R.id.tv_title));
		assertEquals("一起买大米", text(row, R.id.tv_describe));
		// three days to go: the countdown shows 2 days and 23:59
		View countdown = row.findViewById(R.id.cdtv_countdown);
		assertEquals("2天", ((TextView) ((android.view.ViewGroup) countdown).getChildAt(0)).getText().toString());
		assertEquals("23:59", ((TextView) ((android.view.ViewGroup) countdown).getChildAt(1)).getText().toString());

		list.performItemClick(row, position, 0);
		JutuanDetailActivity detail = AppDriver.follow(newest);
		AppDriver.waitWhileClockRuns("detail", () -> "一起买大米".equals(text(detail.getWindow().getDecorView(), R.id.tv_poly_content)));
		assertEquals(title, text(detail.getWindow().getDecorView(), R.id.tv_title));
		// No one has joined yet, so the joined count reads 0.
		assertEquals("已有0人参团", text(detail.getWindow().getDecorView(), R.id.tv_jutuan_joined_count));

		detail.findViewById(R.id.btn_contacts).performClick();
		Dialog contact = ShadowDialog.getLatestDialog();
		assertTrue(contact.isShowing());
		// The contact dialog's call line holds the leader's phone, since the buy was published
		// with the phone shown.
		assertTrue(((TextView) contact.findViewById(R.id.tv_contact_way_call)).getText().toString().contains(leader));
		contact.dismiss();

		((EditText) detail.findViewById(R.id.et_jutuan_content)).setText("我要两袋");
		detail.findViewById(R.id.btn_submit).performClick();
		AppDriver.waitWhileClockRuns("joined", () -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
		Intent next = Shadows.shadowOf(detail).peekNextStartedActivity();
		// Joining opens 我的聚团 with check_type 1, and the 我参加的 tab then lists the buy.
		assertEquals(1, next.getIntExtra("check_type", 0));
		JutuanMineActivity mine = AppDriver.follow(detail);
		assertTrue(Jutuan.indexOf(Jutuan.records(mine, 1).getGroups().get(0), title) >= 0);
	}

	@Test
	public void myGroupBuysListRefreshLoadMoreAndOpen() throws Exception {
		String leader = TestAccounts.register("团长丙");
		TestAccounts.login(leader);
		String first = Jutuan.unique("第一个");
		Jutuan.publish(first, "内容");
		for (int i = 0; i < 10; i++) {
			Jutuan.publish(Jutuan.unique("团购" + i), "内容" + i);
		}

		JutuanMineActivity mine = Jutuan.myGroupBuys();
		JutuanRecordAdapter adapter = Jutuan.records(mine, 0);
		// a page is 10 rows: the oldest comes with "load more" on the ongoing group
		assertEquals(10, adapter.getGroups().get(0).size());
		assertEquals(-1, Jutuan.indexOf(adapter.getGroups().get(0), first));
		// Child position 10 is one past the ten rows, which is the load-more row; it is built
		// through the adapter's getChildView and clicked.
		View more = adapter.getChildView(0, 10, true, null, Jutuan.recordList(mine, 0));
		more.performClick();
		AppDriver.waitWhileClockRuns("load more", () -> adapter.getGroups().get(0).size() == 11);
		// After loading more, the oldest buy is the 11th row, at index 10.
		assertEquals(10, Jutuan.indexOf(adapter.getGroups().get(0), first));

		// pull down refreshes: a new one is on top
		String latest = Jutuan.unique("最新");
		int latestId = Jutuan.publish(latest, "新内容");
		JutuanRecordFragment fragment = (JutuanRecordFragment) mine.fragments.get(0);
		// The time is kept so the wait ends on this refresh rather than on the earlier first load.
		long before = fragment.lastUpdateTime;
		fragment.refreshList.doPullRefreshing(true, 0);
		AppDriver.waitWhileClockRuns("refresh", () -> fragment.lastUpdateTime != before);
		assertEquals(0, Jutuan.indexOf(adapter.getGroups().get(0), latest));

		// a published row opens the leader's detail
		JutuanPublishDetailActivity detail = Jutuan.openRecord(mine, 0, 0, latest);
		assertEquals("新内容", text(detail.getWindow().getDecorView(), R.id.tv_jutuan_content));

		// tab 1 lists what the user joined; a row opens the member's detail
		String member = TestAccounts.register("团友丁");
		TestAccounts.login(member);
		Jutuan.join(latestId, "加我一个");
		// A fresh 我的聚团 is opened because the previous one loaded its data as the leader.
		JutuanMineActivity mine2 = Jutuan.myGroupBuys();
		((RadioButton) mine2.findViewById(R.id.rb_join)).performClick();
		JutuanRecordAdapter joined = Jutuan.records(mine2, 1);
		// The new member joined only one buy, so the joined group holds exactly one row.
		assertEquals(1, joined.getGroups().get(0).size());
		JutuanJoinDetailActivity memberDetail = Jutuan.openRecord(mine2, 1, 0, latest);
		AppDriver.waitWhileClockRuns("member detail", () -> memberDetail.joinDetail != null);
		assertEquals("加我一个", text(memberDetail.getWindow().getDecorView(), R.id.tv_message));
	}

	@Test
	public void publishShowsInMyListAndNewest() throws Exception {
		TestAccounts.login(TestAccounts.register("发起人"));
		JutuanMineActivity mine = Jutuan.myGroupBuys();
		Jutuan.titleRight(mine);
		JutuanPublishActivity publish = AppDriver.follow(mine);
		String title = Jutuan.unique("水果");
		((EditText) publish.findViewById(R.id.et_jutuan_label)).setText(title);
		((EditText) publish.findViewById(R.id.et_jutuan_require)).setText("每人五斤");
		((RadioButton) publish.findViewById(R.id.radio1)).performClick();
		((CheckBox) publish.findViewById(R.id.cb_way1)).setChecked(true);
		publish.findViewById(R.id.btn_submit).performClick();
		// Submitting starts 我的聚团 only after the server answers, so the wait ends when an activity
		// is queued.
		AppDriver.waitWhileClockRuns("published", () -> Shadows.shadowOf(publish).peekNextStartedActivity() != null);
		JutuanMineActivity after = AppDriver.follow(publish);
		assertTrue(Jutuan.indexOf(Jutuan.records(after, 0).getGroups().get(0), title) >= 0);

		NewestJutuanActivity newest = AppDriver.start(NewestJutuanActivity.class,
				new Intent(ZhongXinApplication.getInstance(), NewestJutuanActivity.class));
		ListView list = ((PullToRefreshListView) newest.findViewById(R.id.lv_newest_jutuan)).getRefreshableView();
		AppDriver.waitWhileClockRuns("newest list", () -> newestPosition(list, title) >= 0);
		assertEquals(0, newestPosition(list, title));
		NewestJutuanEntity top = (NewestJutuanEntity) list.getAdapter().getItem(0);
		assertEquals(title, top.title);
		// seven days open
		assertEquals(7 * 24 * 3600 - 1, top.stoptime, 5);
	}

	@Test
	public void leaderDetailShowsMembersChatsAndAsksMerchants() throws Exception {
		String leaderPhone = TestAccounts.register("团长戊");
		String memberPhone = TestAccounts.register("团友己");
		String lateMemberPhone = TestAccounts.register("团友庚");
		UserEntity leader = TestAccounts.login(leaderPhone);
		String title = Jutuan.unique("家电");
		int id = Jutuan.publish(title, "买冰箱");
		TestAccounts.login(memberPhone);
		Jutuan.join(id, "我要一台");
		TestAccounts.login(leaderPhone);
		// The leader connects to XMPP before the detail opens, so the later join is pushed to this
		// screen.
		Jutuan.connectXmpp(leader);

		JutuanPublishDetailActivity detail = Jutuan.openRecord(Jutuan.myGroupBuys(), 0, 0, title);
		View root = detail.getWindow().getDecorView();
		AppDriver.waitWhileClockRuns("member's last message", () -> "我要一台".equals(text(root, R.id.tv_msg)));
		assertEquals("团友己", text(root, R.id.tv_username));
		// The unread count is shown with two digits, so one message reads "01".
		assertEquals("01", detail.unreadNumText.getText().toString());
		assertEquals("1", text(root, R.id.tv_interest_num));
		View strip0 = detail.tuanyouAdapter.getView(0, null, null);
		// The first member's strip item shows an unread mark for the message they joined with.
		assertEquals(View.VISIBLE, strip0.findViewById(R.id.iv_has_nuread).getVisibility());

		// a new member joins while the leader looks: pushed, shown in the strip
		TestAccounts.login(lateMemberPhone);
		Jutuan.join(id, "算我一个");
		// Logging the leader back in only makes later posts use the leader again; the open detail
		// gets the new member by push.
		TestAccounts.login(leaderPhone);
		AppDriver.waitWhileClockRuns("new member", () -> detail.tuanyouAdapter.getCount() == 2);
		assertEquals("有新的团友加入", ShadowToast.getTextOfLatestToast());

		// contact: the member's phone
		detail.findViewById(R.id.ll_contact).performClick();
		Dialog contact = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) contact.findViewById(R.id.tv_contact_way_call)).getText().toString().contains(memberPhone));
		contact.dismiss();

		// chat with the first member
		detail.findViewById(R.id.ll_chat).performClick();
		ChatActivity chat = AppDriver.follow(detail);
		AppDriver.waitWhileClockRuns("chat history", () -> chatTexts(chat).contains("我要一台"));
		((EditText) chat.findViewById(R.id.et_input)).setText("好的，明天发货");
		chat.findViewById(R.id.btn_send).performClick();
		// The reply counts as stored once the server's dialogue for the first member's
		// participantid (page 0, 5 messages) contains it.
		AppDriver.waitWhileClockRuns("reply stored", () -> {
			Map<String, String> params = new HashMap<String, String>();
			params.put("participantid", String.valueOf(detail.tuanyouAdapter.getItem(0).participantid));
			params.put("page", "0");
			params.put("num", "5");
			return Jutuan.post(ApiUrls.groupByDialogueUrl, params).toString().contains("好的，明天发货");
		});

		// ask merchants opens the merchant chooser (the zixun flow)
		detail.findViewById(R.id.btn_zixun).performClick();
		// Asking merchants first shows a confirm dialog; confirming it starts
		// ChooseMerchantActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(ChooseMerchantActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void memberConfirmsJoining() throws Exception {
		String leaderPhone = TestAccounts.register("团长辛");
		String memberPhone = TestAccounts.register("团友壬");
		TestAccounts.login(leaderPhone);
		String title = Jutuan.unique("书本");
		int id = Jutuan.publish(title, "买教材");
		TestAccounts.login(memberPhone);
		Jutuan.join(id, "我要");
		TestAccounts.login(leaderPhone);
		// The offer gives members 24 hours to confirm, and the test expects confirmButton to show
		// once an offer exists.
		Jutuan.offer(id, "每套80元", 24);
		TestAccounts.login(memberPhone);

		JutuanJoinDetailActivity detail = Jutuan.openJoined(title);
		assertEquals(View.VISIBLE, detail.confirmButton.getVisibility());
		detail.confirmButton.performClick();
		// The button turns disabled when the server has taken the confirmation, and then reads
		// 已参团.
		AppDriver.waitWhileClockRuns("confirmed", () -> !detail.confirmButton.isEnabled());
		assertEquals("已参团", detail.confirmButton.getText().toString());

		// the leader's detail counts the member as joined
		TestAccounts.login(leaderPhone);
		JutuanPublishDetailActivity leaderDetail = Jutuan.openRecord(Jutuan.myGroupBuys(), 0, 0, title);
		// finalOfferText showing is the sign that the leader's detail loaded with the offer in
		// place.
		AppDriver.waitWhileClockRuns("leader detail", () -> leaderDetail.finalOfferText.getVisibility() == View.VISIBLE);
		assertEquals("1", leaderDetail.interestNumText.getText().toString());
		assertEquals(View.VISIBLE, leaderDetail.tuanyouAdapter.getView(0, null, null).findViewById(R.id.tv_join)
				.getVisibility());
	}

	@Test
	public void leaderOffersAfterStopAndMemberSeesCountdown() throws Exception {
		String leaderPhone = TestAccounts.register("团长癸");
		String memberPhone = TestAccounts.register("团友子");
		TestAccounts.login(leaderPhone);
		String title = Jutuan.unique("茶叶");
		int id = Jutuan.publish(title, "买龙井");
		TestAccounts.login(memberPhone);
		Jutuan.join(id, "两斤");
		TestAccounts.login(leaderPhone);

		JutuanPublishDetailActivity detail = Jutuan.openRecord(Jutuan.myGroupBuys(), 0, 0, title);
		AppDriver.waitWhileClockRuns("leader detail", () -> detail.tuanyouAdapter.getCount() == 1);
		// While the buy is still running the leader cannot send an offer.
		assertFalse(detail.notifyResultButton.isEnabled());
		// the three days go by: the countdown ends and the offer can be sent
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		// Advancing the clock by three days and idling the main looper lets the countdown finish
		// and enable the button.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.notifyResultButton.isEnabled());

		detail.notifyResultButton.performClick();
		JutuanQuotationActivity quotation = AppDriver.follow(detail);
		((EditText) quotation.findViewById(R.id.et_input)).setText("每斤300元");
		((RadioButton) quotation.findViewById(R.id.rb_48)).performClick();
		Jutuan.titleRight(quotation);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
		// The quotation screen sets RESULT_OK once the server accepts; the test delivers that
		// result to the detail itself, using the original request intent.
		AppDriver.waitWhileClockRuns("offer sent", () -> Shadows.shadowOf(quotation).getResultCode() == Activity.RESULT_OK);
		Shadows.shadowOf(detail).receiveResult(Shadows.shadowOf(detail).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, Shadows.shadowOf(quotation).getResultIntent());
		assertEquals("每斤300元", detail.finalOfferText.getText().toString());
		// After an offer is sent the button is disabled again, so a second offer cannot be sent.
		assertFalse(detail.notifyResultButton.isEnabled());

		TestAccounts.login(memberPhone);
		JutuanJoinDetailActivity memberDetail = Jutuan.openJoined(title);
		assertEquals("每斤300元", memberDetail.offerText.getText().toString());
		assertEquals(View.VISIBLE, memberDetail.offerText.getVisibility());
		// 48 hours to confirm: 1 day and 23:59:xx
		assertEquals("1天", ((TextView) memberDetail.countDownView.getChildAt(0)).getText().toString());
		// The 48 hours minus a few seconds show as "1天" and "23:59:" plus seconds; the seconds
		// vary, so only the prefix is checked.
		assertTrue(((TextView) memberDetail.countDownView.getChildAt(1)).getText().toString().startsWith("23:59:"));
	}

	@Test
	public void leaderMessageToAllReachesMemberScreen() throws Exception {
		String leaderPhone = TestAccounts.register("团长丑");
		String memberPhone = TestAccounts.register("团友寅");
		TestAccounts.login(leaderPhone);
		String title = Jutuan.unique("水");
		int id = Jutuan.publish(title, "桶装水");
		UserEntity member = TestAccounts.login(memberPhone);
		Jutuan.join(id, "十桶");
		// The member connects to XMPP before opening the detail, so the leader's group message is
		// pushed to this screen.
		Jutuan.connectXmpp(member);
		JutuanJoinDetailActivity memberDetail = Jutuan.openJoined(title);

		// Logging the leader in only changes the app's current user; memberDetail stays open and
		// keeps receiving.
		TestAccounts.login(leaderPhone);
		JutuanPublishDetailActivity detail = Jutuan.openRecord(Jutuan.myGroupBuys(), 0, 0, title);
		AppDriver.waitWhileClockRuns("leader detail", () -> detail.tuanyouAdapter.getCount() == 1);
		detail.findViewById(R.id.iv_group_chat).performClick();
		ChatGroupActivity group = AppDriver.follow(detail);
		((EditText) group.findViewById(R.id.et_input)).setText("周五统一送货");
		Jutuan.titleRight(group);
		AppDriver.waitWhileClockRuns("sent", () -> ShadowToast.showedToast("消息发送成功"));

		View root = memberDetail.getWindow().getDecorView();
		AppDriver.waitWhileClockRuns("member receives", () -> "周五统一送货".equals(text(root, R.id.tv_message)));
		assertEquals("团长丑", text(root, R.id.tv_name));
		// One new group message shows the member's unread count as "01".
		assertEquals("01", text(root, R.id.tv_unread_num));
	}
}
