/*
 * Helpers shared by the attention tests. The follow and read helpers post through
 * TestAccounts.post as whichever user is logged in, so TestAccounts.login or newUser must run
 * first. openTab and the page getters reach the tab's fragments through the main activity. row,
 * tapGroup and texts read lists after letting the looper lay them out.
 */
package com.galrania.zhongxin.attention;

import com.galrania.zhongxin.TestAccounts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.dto.CategotyDTO;
import com.galrania.zhongxin.dto.CompanyDynamicsDTO;
import com.galrania.zhongxin.entities.CategorieEntity;
import com.galrania.zhongxin.entities.MerchantEntity;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the attention tests need besides the screens: follows made and read as the current user
 * through the server's own endpoints, and the tab opened from the main screen.
 */
final class AttentionFixture {

	private AttentionFixture() {
	}

	/** Follows the categories as the logged-in user (app/attentioncategory.action). */
	static void followCategories(String ids) {
		Map<String, String> params = new HashMap<String, String>();
		// The stored username is sent as it is, in the same encoded form that login received.
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		// One id, or several joined by commas, as the tests pass them.
		params.put("categoryid", ids);
		AppType answer = TestAccounts.post(ApiUrls.attentionCategoryUrl, params, null, AppType.class);
		// The server's message becomes the failure text.
		assertTrue(answer.message, answer.isScOk());
	}

	/** Follows the merchants as the logged-in user (app/attention.action). */
	static void followMerchants(String ids) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		params.put("companyid", ids);
		AppType answer = TestAccounts.post(ApiUrls.attentionUrl, params, null, AppType.class);
		assertTrue(answer.message, answer.isScOk());
	}

	/** The names of the logged-in user's followed categories, as the server keeps them. */
	static List<String> followedCategories() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		// The same fixed city id as in the merchant read below.
		params.put("cityid", "1");
		CategotyDTO dto = TestAccounts.post(ApiUrls.attentionCategoryListUrl, params, null, CategotyDTO.class);
		List<String> names = new ArrayList<String>();
		// A null object list gives an empty list of names.
		if (dto.object != null) {
			for (CategorieEntity c : dto.object) {
				names.add(c.categoryname);
			}
		}
		return names;
	}

	/** The names of the logged-in user's followed merchants (first 50), as the server keeps them. */
	static List<String> followedMerchants() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		// Page 0 at 50 per page, so follows past the fiftieth are not read.
		params.put("page", "0");
		params.put("num", "50");
		params.put("cityid", "1");
		CompanyDynamicsDTO dto = TestAccounts.post(ApiUrls.companyDynamicUrl, params, null, CompanyDynamicsDTO.class);
		List<String> names = new ArrayList<String>();
		if (dto.object != null) {
			for (MerchantEntity m : dto.object) {
				names.add(m.companyname);
			}
		}
		return names;
	}

	/** Starts the main screen and taps the attention tab. */
	static MainActivity openTab() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		((RadioButton) main.findViewById(R.id.RadioButton3)).performClick();
		// Waits until the fragment exists, its view has been created and it is on screen, because
		// the tab switch completes on the looper.
		AppDriver.waitUntil("the attention tab", () -> tab(main) != null && tab(main).getView() != null
				&& tab(main).getView().isShown());
		return main;
	}

	static AttentionFragment tab(MainActivity main) {
		// Found by the tag attention; findFragmentByTag gives null while no such fragment is
		// there.
		return (AttentionFragment) main.getSupportFragmentManager().findFragmentByTag("attention");
	}

	static IndustryDynamicsFragment categoriesPage(MainActivity main) {
		// Index 0 of fragments is the categories page and index 1 the dynamics page; the casts
		// fail if that order changes.
		return (IndustryDynamicsFragment) tab(main).fragments.get(0);
	}

	static BusinessDynamicsFragment dynamicsPage(MainActivity main) {
		return (BusinessDynamicsFragment) tab(main).fragments.get(1);
	}

	/** The attention tab's own radio button of that page (the main screen has buttons of the same ids). */
	static RadioButton pageButton(MainActivity main, int page) {
		// Any page other than 0 gives the second button.
		return (RadioButton) tab(main).getView().findViewById(page == 0 ? R.id.RadioButton0 : R.id.RadioButton1);
	}

	/** Lets frames run, so that lists lay out their rows. */
	static void settle() {
		// Moves the clock on 100 ms and runs whatever falls due in that span, frames included.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The row of a list at an adapter position, laid out (null when not on screen). */
	static View row(AbsListView list, int position) {
		settle();
		// Only rows on screen are children, so the index is shifted by the first visible position:
		// with row 3 first, position 5 is child 2, and a position outside that window gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps a group's row of an expandable list. */
	static void tapGroup(ExpandableListView list, int group) {
		// The flat position also counts the child rows of expanded groups above: group 1, after an
		// expanded group 0 with three children, sits at flat position 4.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		View row = row(list, flat);
		assertNotNull("group row " + group + " is not shown", row);
		list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				out.add(text);
			}
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

}
