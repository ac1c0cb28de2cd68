/*
 * Tests the attention tab's add flows end to end against the server. Each test opens the tab as a
 * fresh user, taps an entry of the title bar's popup and starts the screen from the intent that
 * entry asked for. It then picks rows, submits, and checks the toast and the result. The test
 * hands the result to the tab by hand, and the tab must reload to show the old and new follows
 * together. The last test pages the merchant list until the server has no more.
 */
package com.galrania.zhongxin.attention;

import static com.galrania.zhongxin.attention.AttentionFixture.categoriesPage;
import static com.galrania.zhongxin.attention.AttentionFixture.dynamicsPage;
import static com.galrania.zhongxin.attention.AttentionFixture.followCategories;
import static com.galrania.zhongxin.attention.AttentionFixture.followMerchants;
import static com.galrania.zhongxin.attention.AttentionFixture.openTab;
import static com.galrania.zhongxin.attention.AttentionFixture.row;
import static com.galrania.zhongxin.attention.AttentionFixture.tab;
import static com.galrania.zhongxin.attention.AttentionFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ui.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Adding followed categories and merchants from the tab's "+" popup, and what the tab shows after. */
@RunWith(RobolectricTestRunner.class)
public class AddFollowsTest {

	/** Opens the "+" popup of the tab and taps the entry; returns the intent of the screen it starts. */
	static Intent popupEntry(MainActivity main, int entry) {
		((TitleBarView) tab(main).getView().findViewById(R.id.titleBarView)).getRightImageView().performClick();
		// The application's latest popup is the one the title bar click just opened.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(entry).performClick();
		// Reading the next started intent removes it from the shadow's queue, so each call sees
		// only what its own tap started.
		return Shadows.shadowOf(main).getNextStartedActivity();
	}

	static void tap(AbsListView list, int position) {
		// row lays out the list first; a position that is off screen gives null, and the click
		// then has no view.
		View row = row(list, position);
		// performItemClick calls the list's item click listener as a real tap would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	static void submit(Activity activity) {
		((TitleBarView) activity.findViewById(R.id.titleBarView)).getRightImageView().performClick();
	}

	@Test
	public void pickedCategoriesAreFollowedAndListedOnTheTab() {
		TestAccounts.newUser("加行业者");
		// The category is followed before the tab opens, so the add screen shows it already marked
		// as followed.
		followCategories("1");
		MainActivity main = openTab();
		Intent request = popupEntry(main, R.id.tv_attention_category);
		AddCategoryActivity add = AppDriver.start(AddCategoryActivity.class, request);
		AppDriver.waitUntil("the categories", () -> add.categoryAdapter.getCount() == 8);
		View followed = row(add.categoryGrid, 0);
		assertTrue(texts(followed).containsAll(Arrays.asList("美食", add.getString(R.string.has_attention))));
		// A category that is already followed is disabled, so it cannot be picked again.
		assertFalse(add.categoryAdapter.isEnabled(0));
		assertTrue(texts(row(add.categoryGrid, 1)).contains(add.getString(R.string.add_attention)));

		tap(add.categoryGrid, 1);
		tap(add.categoryGrid, 2);
		// Tapping rows 1 and 2 marks them, and the check icon shows on a picked row.
		assertTrue(row(add.categoryGrid, 2).findViewById(R.id.iv_click_state).isShown());
		submit(add);
		AppDriver.waitUntil("the screen closing", add::isFinishing);
		assertEquals(add.getString(R.string.add_category_success), ShadowToast.getTextOfLatestToast());
		// The screen reports RESULT_OK, which the next step hands back to the main activity.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());

		// Robolectric does not pass a finished activity's result back on its own, so the test
		// delivers it to the main activity with the same request intent.
		Shadows.shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		IndustryDynamicsFragment page = categoriesPage(main);
		// Three groups: the one followed at the start plus the two picked here.
		AppDriver.waitUntil("the new categories on the tab", () -> page.adapter.getGroupCount() == 3);
		assertTrue(texts(page.getView()).containsAll(Arrays.asList("美食", "购物", "休闲娱乐")));
	}

	@Test
	public void submitWithNothingPickedIsRefused() {
		TestAccounts.newUser("空选者");
		MainActivity main = openTab();
		AddCategoryActivity addCategory = AppDriver.start(AddCategoryActivity.class,
				popupEntry(main, R.id.tv_attention_category));
		AppDriver.waitUntil("the categories", () -> addCategory.categoryAdapter.getCount() == 8);
		submit(addCategory);
		// With nothing picked, submitting only shows a toast and the screen stays open; the
		// merchant screen below is held to the same rule.
		assertEquals(addCategory.getString(R.string.category_selected_is_null), ShadowToast.getTextOfLatestToast());
		assertFalse(addCategory.isFinishing());

		AddMerchantActivity addMerchant = AppDriver.start(AddMerchantActivity.class,
				popupEntry(main, R.id.tv_attention_merchant));
		AppDriver.waitUntil("the categories", () -> addMerchant.categoryAdapter.getCount() == 8);
		submit(addMerchant);
		assertEquals(addMerchant.getString(R.string.merchant_selected_is_null), ShadowToast.getTextOfLatestToast());
		assertFalse(addMerchant.isFinishing());
	}

	@Test
	public void pickedMerchantsAreFollowedAndListedOnTheTab() {
		TestAccounts.newUser("加商家者");
		followMerchants("2");
		MainActivity main = openTab();
		Intent request = popupEntry(main, R.id.tv_attention_merchant);
		AddMerchantActivity add = AppDriver.start(AddMerchantActivity.class, request);
		AppDriver.waitUntil("the categories", () -> add.categoryAdapter.getCount() == 8);
		// Tapping a category loads its merchants; the first page holds ten.
		tap(add.categoryGrid, 0);
		AppDriver.waitUntil("the merchants of 美食", () -> add.merchantAdapter.getCount() == 10);
		assertEquals("美食", add.industryLabel.getText().toString());
		View followed = row(add.merchantList, 1);
		assertTrue(texts(followed).contains("胡同烤鸭坊"));
		assertTrue(followed.findViewById(R.id.tv_attention).isShown());
		// The merchant followed at the start shows its followed label and cannot be picked.
		assertFalse(add.merchantAdapter.isEnabled(1));

		tap(add.merchantList, 0);
		tap(add.merchantList, 2);
		// The count label tracks how many merchants are picked, here rows 0 and 2.
		assertEquals("2", add.countLabel.getText().toString());
		submit(add);
		AppDriver.waitUntil("the screen closing", add::isFinishing);
		assertEquals(add.getString(R.string.add_merchant_success), ShadowToast.getTextOfLatestToast());

		Shadows.shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		BusinessDynamicsFragment page = dynamicsPage(main);
		// Three merchants: the earlier follow plus the two just picked.
		AppDriver.waitUntil("the new merchants on the tab", () -> page.adapter.getCount() == 3);
		assertTrue(texts(page.getView()).containsAll(Arrays.asList("老北京炸酱面馆", "胡同烤鸭坊", "外滩小笼馆")));
	}

	@Test
	public void merchantListPagesOnUntilNoMore() {
		TestAccounts.newUser("翻商家者");
		MainActivity main = openTab();
		AddMerchantActivity add = AppDriver.start(AddMerchantActivity.class, popupEntry(main, R.id.tv_attention_merchant));
		AppDriver.waitUntil("the categories", () -> add.categoryAdapter.getCount() == 8);
		tap(add.categoryGrid, 0);
		AppDriver.waitUntil("the first page", () -> add.merchantAdapter.getCount() == 10);
		// The pull-up handler is called directly, as a drag past the end of the list would call
		// it.
		add.onPullUpToRefresh(add.pullRefreshList);
		AppDriver.waitUntil("the second page", () -> add.merchantAdapter.getCount() > 10);
		int all = add.merchantAdapter.getCount();
		// A further pull finds nothing more: the toast says so, the list keeps its size and the
		// page counter stays at 1.
		add.onPullUpToRefresh(add.pullRefreshList);
		AppDriver.waitUntil("the end", () -> add.getString(R.string.load_more_none).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(all, add.merchantAdapter.getCount());
		assertEquals(1, add.page);
	}
}
