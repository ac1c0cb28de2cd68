/*
 * Shared helpers for the jutuan tests. They open 我的聚团 and its tabs as the app does, find record
 * rows by title and tap them, and post straight to the server as whichever user
 * ZhongXinApplication currently holds, so tests switch users with TestAccounts.login between
 * calls. Waits use AppDriver.waitWhileClockRuns. Read and parse failures become AssertionError, so
 * a bad answer fails the test with its cause.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.galrania.api.ApiUrls;
import com.galrania.framework.common.AppType;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.HttpUtils;
import com.galrania.framework.util2.JsonUtil;
import com.galrania.framework.util2.StreamUtil;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.JutuanRecordEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.ApiRequests;
import com.galrania.zhongxin.ui.TitleBarView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/** Steps the jutuan tests share: the app's way into the screens, and a leader's group buy made on the server. */
final class Jutuan {

	private Jutuan() {
	}

	static String unique(String text) {
		// A six-character UUID prefix makes titles differ across runs; this matters because
		// indexOf returns the first row whose title matches.
		return text + UUID.randomUUID().toString().substring(0, 6);
	}

	/**
	 * 我的聚团 as the 众寻 tab's rl_jutuan opens it (ZhongXinClickListener; started directly, as the main
	 * screen does not settle under the paused looper).
	 */
	static JutuanMineActivity myGroupBuys() {
		return AppDriver.start(JutuanMineActivity.class,
				new Intent(ZhongXinApplication.getInstance(), JutuanMineActivity.class));
	}

	/** A member's detail of a group buy they joined, opened from 我的聚团's 我参加的 tab and loaded. */
	static JutuanJoinDetailActivity openJoined(String title) {
		JutuanMineActivity mine = myGroupBuys();
		((RadioButton) mine.findViewById(R.id.rb_join)).performClick();
		JutuanJoinDetailActivity detail = openRecord(mine, 1, 0, title);
		// joinDetail is set only once the detail has loaded, so callers can read the screen
		// straight away.
		AppDriver.waitWhileClockRuns("member detail", () -> detail.joinDetail != null);
		return detail;
	}

	/** The records list of a tab of 我的聚团 once loaded. */
	static JutuanRecordAdapter records(JutuanMineActivity mine, int tab) {
		Fragment f = mine.fragments.get(tab);
		// Tab 0 holds a JutuanRecordFragment and the other tabs a JutuanJoinRecordFragment; a
		// positive update or refresh time means one load has finished. The view is checked first
		// because the fragment may not be created yet.
		AppDriver.waitWhileClockRuns("tab " + tab + " loaded", () -> f.getView() != null && (tab == 0
				? ((JutuanRecordFragment) f).lastUpdateTime > 0 : ((JutuanJoinRecordFragment) f).lastRefreshTime > 0));
		return tab == 0 ? ((JutuanRecordFragment) f).adapter : ((JutuanJoinRecordFragment) f).adapter;
	}

	static ExpandableListView recordList(JutuanMineActivity mine, int tab) {
		Fragment f = mine.fragments.get(tab);
		return tab == 0 ? ((JutuanRecordFragment) f).listView : ((JutuanJoinRecordFragment) f).listView;
	}

	static int indexOf(List<JutuanRecordEntity> rows, String title) {
		for (int i = 0; i < rows.size(); i++) {
			if (title.equals(rows.get(i).title)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps a record row of a tab and starts the screen it opens. */
	static <T extends android.app.Activity> T openRecord(JutuanMineActivity mine, int tab, int group, String title) {
		JutuanRecordAdapter adapter = records(mine, tab);
		// group picks the adapter's group and child is the row's index in it; a missing title
		// gives -1, which the assertion reports with the title.
		int child = indexOf(adapter.getGroups().get(group), title);
		assertTrue(title + " listed", child >= 0);
		ExpandableListView list = recordList(mine, tab);
		((ExpandableListView.OnChildClickListener) mine.fragments.get(tab)).onChildClick(list, null, group, child, 0);
		return AppDriver.follow(mine);
	}

	static void titleRight(android.app.Activity activity) {
		((TitleBarView) activity.findViewById(R.id.titleBarView)).getRightImageView().performClick();
	}

	/** Posts to the server as the app's current user; returns the answer's JSON. */
	static JSONObject post(String url, Map<String, String> params) {
		InputStream in = HttpUtils.postStream(ZhongXinApplication.getInstance(), url, ApiRequests.commonParams(),
				params, null);
		// A null stream means no answer at all, and the message names the URL that failed.
		assertNotNull("no answer from " + url, in);
		try {
			return new JSONObject(StreamUtil.readString(in));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The current user publishes a group buy (3 days, phone shown); returns its id. */
	static int publish(String title, String content) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		params.put("polycontent", content);
		// stoptime "3" sets the buy's length in days; phone "1" shows the phone as a contact way
		// and qq and wechat "0" hide them.
		params.put("stoptime", "3");
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		params.put("phone", "1");
		params.put("qq", "0");
		params.put("wechat", "0");
		JSONObject answer = post(ApiUrls.newGroupBuyUrl, params);
		// Only status 200 counts as success; the full answer is the failure message.
		assertTrue(answer.toString(), answer.getInt("status") == 200);
		// The new buy's id is read from object.groupbuyid, which join and offer take.
		return answer.getJSONObject("object").getInt("groupbuyid");
	}

	/** The current user joins the group buy with a message. */
	static void join(int groupbuyid, String message) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupbuyid", String.valueOf(groupbuyid));
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		params.put("message", message);
		JSONObject answer = post(ApiUrls.joinGroupBuyUrl, params);
		assertTrue(answer.toString(), answer.getInt("status") == 200);
	}

	/** The leader's offer, as JutuanQuotationActivity sends it. */
	static void offer(int groupbuyid, String price, int hours) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupbuyid", String.valueOf(groupbuyid));
		// confirmtime is the number of hours members get to confirm, and feedbacksresult carries
		// the offered price text.
		params.put("confirmtime", String.valueOf(hours));
		params.put("feedbacksresult", price);
		JSONObject answer = post(ApiUrls.messagePriceUrl, params);
		assertTrue(answer.toString(), answer.getInt("status") == 200);
	}

	/** Logs the user in to XMPP as LoginCallback does and waits until it is. */
	static void connectXmpp(UserEntity user) {
		String account = TestAccounts.account(user);
		// The XMPP password is the MD5 of the account name's bytes, so no stored password is
		// needed to connect.
		ConnectionManager.getInstance().connect(account, com.galrania.framework.util2.Md5Util.md5(account.getBytes()));
		AppDriver.waitWhileClockRuns("xmpp login", () -> ConnectionManager.getInstance().isConnected());
	}

	static void disconnectXmpp() {
		ConnectionManager.getInstance().disconnect();
	}

	/**
	 * A parse failure becomes an AssertionError instead of a checked exception that callers would
	 * have to declare.
	 */
	static <T extends AppType> T parse(JSONObject json, Class<T> type) {
		try {
			return JsonUtil.fromJson(json.toString(), type);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static View child(View root, int id) {
		View v = root.findViewById(id);
		// Failing here names the missing view at the lookup rather than at a later
		// NullPointerException.
		assertNotNull(v);
		return v;
	}
}
