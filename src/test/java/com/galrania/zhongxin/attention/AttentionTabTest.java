/*
 * Tests the attention tab's page switching and its "+" button, first as a guest and then as a
 * logged-in user, and that both pages still load after the main activity is recreated. The guest
 * part also checks that the pager and the tab's radio buttons stay in step in both directions.
 */
package com.galrania.zhongxin.attention;

import static com.galrania.zhongxin.attention.AttentionFixture.categoriesPage;
import static com.galrania.zhongxin.attention.AttentionFixture.dynamicsPage;
import static com.galrania.zhongxin.attention.AttentionFixture.followCategories;
import static com.galrania.zhongxin.attention.AttentionFixture.openTab;
import static com.galrania.zhongxin.attention.AttentionFixture.pageButton;
import static com.galrania.zhongxin.attention.AttentionFixture.tab;
import static com.galrania.zhongxin.attention.AttentionFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.register.LoginActivity;
import com.galrania.zhongxin.ui.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The attention tab: its two pages, the "+" popup and the guest's login prompt. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTabTest {

	@Test
	public void pagesSwitchAndPlusOpensPopupOrLoginPrompt() {
		// No user has logged in yet in this test, so the tab is opened as a guest.
		MainActivity guest = openTab();
		View root = tab(guest).getView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());
		// A guest follows nothing, so each page shows its empty text once its load returns.
		AppDriver.waitUntil("the guest's empty category page",
				() -> texts(root).contains(guest.getString(R.string.dynamics_category_data_null)));
		pageButton(guest, 1).performClick();
		assertEquals(1, pager.getCurrentItem());
		AppDriver.waitUntil("the guest's empty dynamics page",
				() -> texts(dynamicsPage(guest).getView()).contains(guest.getString(R.string.dynamics_merchant_data_null)));
		// Paging back checks the other direction: moving the pager checks the matching button.
		pager.setCurrentItem(0);
		assertTrue(pageButton(guest, 0).isChecked());

		TitleBarView titleBar = (TitleBarView) root.findViewById(R.id.titleBarView);
		// For a guest, the "+" button shows a login prompt dialog instead of the popup.
		titleBar.getRightImageView().performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(guest.getString(R.string.no_login_prompt),
				((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
		// Confirming the prompt starts LoginActivity.
		prompt.findViewById(R.id.tv_comfirm).performClick();
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		// Once a user is logged in, a fresh main activity gets the popup rather than the prompt.
		TestAccounts.newUser("关注者");
		MainActivity main = openTab();
		((TitleBarView) tab(main).getView().findViewById(R.id.titleBarView)).getRightImageView().performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.tv_attention_merchant).performClick();
		// Choosing an entry dismisses the popup and starts the add merchant screen.
		assertTrue(!popup.isShowing());
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(AddMerchantActivity.class.getName(), next.getComponent().getClassName());
		// Moving to the other screen leaves the categories page added to the tab.
		assertTrue(categoriesPage(main).isAdded());
	}

	@Test
	public void afterTheScreenTurnsBothPagesStillLoad() {
		TestAccounts.newUser("转屏者");
		followCategories("1,2");
		// The controller is kept so that the same activity can be recreated below.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		((RadioButton) screen.get().findViewById(R.id.RadioButton3)).performClick();
		AppDriver.waitUntil("the attention tab", () -> tab(screen.get()) != null && tab(screen.get()).getView() != null);
		// recreate replaces the activity, so the new instance is read from the controller
		// afterwards.
		screen.recreate();
		MainActivity main = screen.get();
		// The new activity's tab must load the two categories followed at the start.
		AppDriver.waitUntil("the followed categories", () -> tab(main).getView() != null
				&& texts(tab(main).getView()).containsAll(Arrays.asList("美食", "购物")));
		pageButton(main, 1).performClick();
		// With no followed merchants, the dynamics page ends on its empty text.
		AppDriver.waitUntil("the dynamics page, empty without followed merchants",
				() -> texts(tab(main).getView()).contains(main.getString(R.string.dynamics_merchant_data_null)));
	}
}
