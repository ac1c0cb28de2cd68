/*
 * Tests the collections list and the suggestion form, both opened from the Mine tab with the
 * MineTabTest helpers. The collections test first saves twelve collections on the server through
 * MineServer. It then drives CollectActivity through paging, pull-down refresh, edit-mode deletion
 * and an item click, and reads the list back through its adapter. The suggestion tests submit text
 * through ProposalActivity and check the latest toast, whether the screen is finishing and whether
 * its loading dialog was ever created. Results arrive asynchronously, so each step polls with
 * AppDriver.waitUntil before asserting.
 */
package com.galrania.zhongxin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.entities.CollectEneity;
import com.galrania.zhongxin.entities.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The collections list (paging, pull down, delete, open) and the suggestion screen. */
@RunWith(RobolectricTestRunner.class)
public class CollectAndSuggestionTest {

	/**
	 * Walks the adapter in display order and collects each item's companyid, so assertions can
	 * check both order (newest first) and membership after paging or deleting.
	 */
	private static List<Integer> companyIds(CollectActivity collect) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < collect.adapter.getCount(); i++) {
			ids.add(((CollectEneity) collect.adapter.getItem(i)).companyid);
		}
		return ids;
	}

	@Test
	public void collectionsPageRefreshDeleteAndOpenTheMerchant() {
		UserEntity user = TestAccounts.newUser("收藏夹");
		// Companies 1 to 12 are collected in ascending order, so 12 is the newest; with a first
		// page of 10 this leaves exactly 2 for the second page.
		for (int companyid = 1; companyid <= 12; companyid++) {
			MineServer.collect(user, companyid);
		}
		MainActivity main = MineTabTest.openMineTab();
		MineTabTest.tapRow(main, R.id.include_mine_collect);
		CollectActivity collect = AppDriver.follow(main);
		// The screen starts its first pull-down refresh after 100 ms.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The count stops at 10 although 12 exist, which shows the page size.
		AppDriver.waitUntil("the first page", () -> collect.adapter.getCount() == 10);
		// Newest first: company 12, collected last, leads the list.
		assertEquals(Integer.valueOf(12), companyIds(collect).get(0));
		CollectEneity newest = (CollectEneity) collect.adapter.getItem(0);
		assertFalse(newest.companyname.isEmpty());

		// Calling the pull-up callback directly loads the next page. The 2 remaining items are
		// appended, giving 12 with company 1, the oldest, at index 11.
		collect.onPullUpToRefresh(collect.refreshListView);
		AppDriver.waitUntil("the second page", () -> collect.adapter.getCount() == 12);
		assertEquals(Integer.valueOf(1), companyIds(collect).get(11));

		// Pulling down starts again from the newest.
		MineServer.collect(user, 13);
		// A pull-down reloads page one instead of appending, so the count drops back to 10 and the
		// just-added 13 comes first.
		collect.refreshListView.doPullRefreshing(true, 0);
		AppDriver.waitUntil("the refreshed first page",
				() -> collect.adapter.getCount() == 10 && companyIds(collect).get(0) == 13);

		// Delete the two newest in edit mode.
		collect.onRightButtonClick();
		// The first right-button click entered edit mode. Rows 0 and 1 (companies 13 and 12) are
		// checked, and the second click deletes them.
		collect.listView.setItemChecked(0, true);
		collect.listView.setItemChecked(1, true);
		collect.onRightButtonClick();
		// The screen leaves edit mode and drops the two rows locally, 10 − 2 = 8, without
		// reloading.
		AppDriver.waitUntil("the deletion", () -> !collect.editMode && collect.adapter.getCount() == 8);
		assertFalse(companyIds(collect).contains(13));
		assertFalse(companyIds(collect).contains(12));
		// A fresh pull-down confirms the deletion on the server: page one now starts at 11, and 12
		// does not come back.
		collect.refreshListView.doPullRefreshing(true, 0);
		AppDriver.waitUntil("the list after deletion", () -> collect.adapter.getCount() == 10
				&& companyIds(collect).get(0) == 11 && !companyIds(collect).contains(12));

		CollectEneity first = (CollectEneity) collect.adapter.getItem(0);
		// Clicking row 0 must start MerchantDetailActivity for that row's collection.
		collect.listView.performItemClick(null, 0, 0);
		Intent open = Shadows.shadowOf(collect).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), open.getComponent().getClassName());
		// The extra key is spelled "collecct_id" as the screen sends it, and it carries the item's
		// collectid, not its companyid.
		assertEquals(first.collectid, open.getIntExtra("collecct_id", -1));
	}

	/**
	 * The contact row opens the suggestion form; whichever user the test logged in beforehand is
	 * the one submitting.
	 */
	private static ProposalActivity openSuggestion() {
		MainActivity main = MineTabTest.openMineTab();
		MineTabTest.tapRow(main, R.id.include_contact_us);
		return AppDriver.follow(main);
	}

	@Test
	public void suggestionIsSubmitted() {
		TestAccounts.newUser("建议者");
		ProposalActivity proposal = openSuggestion();
		((EditText) proposal.findViewById(R.id.et_content)).setText("希望增加夜间模式");
		proposal.findViewById(R.id.btn_submit).performClick();
		// A successful submission finishes the screen and leaves the success toast as the latest
		// one.
		AppDriver.waitUntil("the submission", () -> proposal.isFinishing());
		assertEquals(proposal.getString(R.string.proposal_sumbit_successful), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptySuggestionIsRefused() {
		// No user is created here. Empty text is refused by the screen itself before any request,
		// which the still-null loadingDialog shows.
		ProposalActivity proposal = openSuggestion();
		proposal.findViewById(R.id.btn_submit).performClick();
		assertEquals(proposal.getString(R.string.proposal_enter_null), ShadowToast.getTextOfLatestToast());
		assertNull(proposal.loadingDialog);

		// Blank text passes the screen's check; the server refuses it with its message.
		((EditText) proposal.findViewById(R.id.et_content)).setText("   ");
		proposal.findViewById(R.id.btn_submit).performClick();
		// Whitespace-only text gets past the screen's own check, so the loading dialog now exists.
		// The wait ends when it is hidden after the server's answer; the screen then stays open
		// with submit visible for another try.
		AppDriver.waitUntil("the server's refusal", () -> !proposal.loadingDialog.isShowing());
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
		assertFalse(proposal.isFinishing());
		assertTrue(proposal.findViewById(R.id.btn_submit).isShown());
	}
}
