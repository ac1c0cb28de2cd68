/*
 * Drives the consultations screen, ZixunMineActivity, under Robolectric against data seeded on the
 * server through ZixunFixture before the screen opens, so its first refresh already sees that
 * data. In the adapter, group 0 holds the current consultations and group 1 the history. Each step
 * waits for the screen's asynchronous loads with AppDriver.waitUntil. The closing checks read the
 * server again to show that clearing the history reached it.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.entities.ZixunRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyConsultationsTest {

	/** 我的咨询 as the tab's rl_zixun opens it (ZhongxunTabTest), once its first refresh is in. */
	private static ZixunMineActivity open() {
		ZixunMineActivity mine = AppDriver.start(ZixunMineActivity.class, new Intent());
		// Running the main looper for 100 ms lets the start-up work run; the wait then polls until
		// lastRefreshTime turns positive, which the test takes to mean the first load has been
		// applied.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AppDriver.waitUntil("consultations", () -> mine.lastRefreshTime > 0);
		return mine;
	}

	/**
	 * Index 0 is the current group and 1 the history; the list is read afresh on each call, so a
	 * waitUntil lambda sees pages that arrive later.
	 */
	private static List<ZixunRecordEntity> group(ZixunMineActivity mine, int group) {
		return mine.recordAdapter.getGroups().get(group);
	}

	@Test
	public void currentAndHistoryPageAndHistoryClears() {
		TestAccounts.newUser("咨询人");
		// Thirteen are asked, 咨询0 to 咨询12. Closing 咨询0 moves it to history and leaves twelve
		// current, so the first page of ten runs from 咨询12 down to 咨询3, and the next page brings
		// 咨询2 and 咨询1.
		String oldest = ZixunFixture.ask("咨询0", "问题0", 1);
		for (int i = 1; i <= 11; i++) {
			ZixunFixture.ask("咨询" + i, "问题" + i, 2);
		}
		ZixunFixture.close(oldest);
		String replied = ZixunFixture.ask("咨询12", "问题12", 1, 2);
		// A reply on the second thread of 咨询12 is what gives that row isnewmessage 1 while the
		// others stay 0.
		ZixunFixture.merchantReply(ZixunFixture.feedbackId(replied, 1), "有货", "");

		ZixunMineActivity mine = open();
		// newest first, ten a page; the history holds the closed one
		assertEquals(10, group(mine, 0).size());
		assertEquals("咨询12", group(mine, 0).get(0).title);
		assertEquals(1, group(mine, 0).get(0).isnewmessage);
		assertEquals(0, group(mine, 0).get(1).isnewmessage);
		assertEquals(1, group(mine, 1).size());
		assertEquals("咨询0", group(mine, 1).get(0).title);
		// the current group's header reads its title alone: 收起 sits at the row's far end
		View header = mine.recordAdapter.getGroupView(0, true, null, new FrameLayout(mine));
		// Measuring at an exact 320 px width and then laying out gives the header real child
		// positions to compare.
		header.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		header.layout(0, 0, 320, header.getMeasuredHeight());
		assertEquals(320 - header.getPaddingRight(), header.findViewById(R.id.tv_indicator).getRight());

		// the current group's load-more row brings the last two
		assertEquals(11, mine.recordAdapter.getChildrenCount(0));
		View more = mine.recordAdapter.getChildView(0, 10, true, null, new FrameLayout(mine));
		more.performClick();
		AppDriver.waitUntil("next page", () -> group(mine, 0).size() == 12);
		assertEquals("咨询1", group(mine, 0).get(11).title);
		assertEquals(12, mine.recordAdapter.getChildrenCount(0));

		// a row opens its detail
		mine.expandableList.performItemClick(null, 1, 0);
		Intent detail = Shadows.shadowOf(mine).getNextStartedActivity();
		assertEquals(ZixunDetailActivity.class.getName(), detail.getComponent().getClassName());
		Bundle zixun = detail.getBundleExtra("zixun");
		assertEquals(replied, zixun.getString("zixun_id"));
		assertEquals("咨询12", zixun.getString("zixun_title"));
		assertEquals("问题12", zixun.getString("zixun_content"));

		// clearing history asks first, then empties only the history
		View history = mine.recordAdapter.getGroupView(1, false, null, new FrameLayout(mine));
		history.findViewById(R.id.tv_clear_history).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_comfirm).performClick();
		AppDriver.waitUntil("history cleared", () -> group(mine, 1).isEmpty());
		assertEquals(mine.getString(R.string.clear_history_record_success), ShadowToast.getTextOfLatestToast());
		assertEquals(12, group(mine, 0).size());
		// records() asks for up to 50 per group, so these counts cover the whole server-side
		// lists.
		assertTrue(ZixunFixture.records().oldadvisory.isEmpty());
		assertEquals(12, ZixunFixture.records().nowadvisory.size());
	}
}
