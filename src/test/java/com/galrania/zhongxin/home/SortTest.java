/*
 * Drives the sort tab of MainActivity under Robolectric. It reaches the tab from a home category
 * or the tab bar, narrows merchants by district through the title bar's popup grid, follows a
 * change of city and pages through results. Each test sets the current city on ZhongXinApplication
 * before starting MainActivity. It then finds the fragment by its "sort" tag, waits with AppDriver
 * until the expected rows appear, and checks row counts, visible texts and the next started
 * intent. rowWithText and merchants are the shared lookups. merchants must only be called once the
 * tab has been chosen, because it waits for that fragment's view to exist.
 */
package com.galrania.zhongxin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.entities.DistrictEntity;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SortTest {

	/**
	 * Runs before every test, ahead of the city setup that each test does itself.
	 */
	@Before
	public void setUp() {
		Screen.freshStart();
	}

	/** The view showing text under root, or its nearest clickable ancestor. */
	static View rowWithText(View root, String text) {
		// The search is depth-first in child order and the first exact match wins, so a second
		// view with the same text further on is never found.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = rowWithText(group.getChildAt(i), text);
				if (found != null) {
					// Applied at every level on the way back up, this rule returns the nearest
					// clickable ancestor of the match, or the TextView itself when nothing up to
					// root is clickable. For example, with a clickable cell holding a plain layout
					// that holds the label, the layout passes the label up unchanged and the cell
					// returns itself.
					return found.hasOnClickListeners() ? found : (root.hasOnClickListeners() ? root : found);
				}
			}
		}
		// Null means no TextView under root shows exactly this text; callers wait on this before
		// clicking.
		return null;
	}

	static ListView merchants(MainActivity main) {
		// The fragment and its view appear only after the tab switch has run, so both are polled
		// before the view is used.
		AppDriver.waitWhileClockRuns("the sort tab", () -> main.getSupportFragmentManager().findFragmentByTag("sort") != null
				&& main.getSupportFragmentManager().findFragmentByTag("sort").getView() != null);
		PullToRefreshListView refresh = main.getSupportFragmentManager().findFragmentByTag("sort").getView()
				.findViewById(R.id.refreshview_listview);
		// Rows are counted on the inner ListView, not on the pull-to-refresh wrapper.
		return refresh.getRefreshableView();
	}

	@Test
	public void aHomeCategoryOpensTheSortTabFilteredByDistrictAndATapOpensTheMerchant() {
		ArrayList<DistrictEntity> areas = new ArrayList<DistrictEntity>();
		areas.add(new DistrictEntity(101, "东城区", "110101"));
		areas.add(new DistrictEntity(102, "西城区", "110102"));
		// The city and its two districts must be set before MainActivity starts, so that the
		// screens read them.
		ZhongXinApplication.getInstance().setCityEntity(new CityEntity("北京", "010", 1, areas));
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment home = HomeTest.home(main);
		AppDriver.waitWhileClockRuns("the category grid", () -> rowWithText(main.getWindow().getDecorView(), "美食") != null);
		rowWithText(main.getWindow().getDecorView(), "美食").performClick();
		// Lets the tab switch happen before the current tab tag is read.
		Screen.run(200);
		assertEquals("sort", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		ListView list = merchants(main);
		AppDriver.waitWhileClockRuns("the category's merchants", () -> Screen.rows(list) == 2);
		// The visible texts go into the message, so a failure shows what was on screen instead.
		AppDriver.waitWhileClockRuns("its merchant shown " + AppDriver.visibleTexts(main), () -> AppDriver.visibleTexts(main).contains("老北京炸酱面馆"));

		TitleBarView titleBar = main.getSupportFragmentManager().findFragmentByTag("sort").getView()
				.findViewById(R.id.titleBarView);
		titleBar.getRightImageView().performClick();
		// The popup is read from the fragment's private field districtPopup, so renaming that
		// field breaks this lookup.
		GridView districts = (GridView) ((android.widget.PopupWindow) ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("sort"), "districtPopup")).getContentView();
		// Two districts give three entries, so position 2 is the last one, 西城区, which is then
		// expected to be shown as the chosen district.
		assertEquals(3, districts.getAdapter().getCount());
		districts.performItemClick(null, 2, 0);
		AppDriver.waitWhileClockRuns("the district's merchants", () -> Screen.rows(list) == 1);
		assertTrue(AppDriver.visibleTexts(main).contains("西城区"));

		// the ad header is row 0
		list.performItemClick(null, 1, 0);
		// With row 0 taken by the header, position 1 is the first merchant of the filtered list,
		// and it must open company 2.
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), next.getComponent().getClassName());
		// The -1 default makes a missing company_id fail rather than pass.
		assertEquals(2, next.getIntExtra("company_id", -1));
	}

	@Test
	public void aNewCityOnHomeResetsTheDistrictAndListsThatCitysMerchants() {
		ArrayList<DistrictEntity> areas = new ArrayList<DistrictEntity>();
		// With a single district, position 1 in the grid below is 西城区.
		areas.add(new DistrictEntity(102, "西城区", "110102"));
		ZhongXinApplication.getInstance().setCityEntity(new CityEntity("北京", "010", 1, areas));
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.RadioButton1).performClick();
		ListView list = merchants(main);
		// 北京 fills a first page of ten merchants before any district is chosen.
		AppDriver.waitWhileClockRuns("北京's merchants", () -> Screen.rows(list) == 10);
		((TitleBarView) main.getSupportFragmentManager().findFragmentByTag("sort").getView()
				.findViewById(R.id.titleBarView)).getRightImageView().performClick();
		GridView districts = (GridView) ((android.widget.PopupWindow) ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("sort"), "districtPopup")).getContentView();
		districts.performItemClick(null, 1, 0);
		AppDriver.waitWhileClockRuns("西城区's merchant", () -> Screen.rows(list) == 1);

		// Leaves the sort tab before the city changes, so coming back is what has to pick up the
		// new city.
		main.findViewById(R.id.RadioButton0).performClick();
		Screen.run(200);
		// 上海 has no districts, and the district choice made for 北京 must not carry over.
		ZhongXinApplication.getInstance().setCityEntity(new CityEntity("上海", "021", 2, null));
		main.findViewById(R.id.RadioButton1).performClick();
		// Fetched again instead of reusing list, so the wait reads whichever ListView the fragment
		// shows now.
		ListView shanghai = merchants(main);
		AppDriver.waitWhileClockRuns("上海's merchants", () -> Screen.rows(shanghai) == 3);
		// The district label falls back to the "all" string after the city change.
		assertTrue(AppDriver.visibleTexts(main).contains(main.getString(R.string.all)));
	}

	@Test
	public void theSortTabPagesTenMerchantsAtATime() {
		// 杭州 is set without districts, so only paging is at work in this test.
		ZhongXinApplication.getInstance().setCityEntity(new CityEntity("杭州", "0571", 5, null));
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.RadioButton1).performClick();
		ListView list = merchants(main);
		AppDriver.waitWhileClockRuns("the first page", () -> Screen.rows(list) == 10);
		Screen.scrollToEnd(list);
		// Scrolling to the end loads a second page of only two, for twelve in all, which is less
		// than a full page of ten.
		AppDriver.waitWhileClockRuns("the second page", () -> Screen.rows(list) == 12);
		Screen.scrollToEnd(list);
		// A further scroll finds nothing more and shows the load_more_none toast.
		AppDriver.waitWhileClockRuns("the end of the list",
				() -> main.getString(R.string.load_more_none).equals(ShadowToast.getTextOfLatestToast()));
		// The extra load attempt must not add or repeat any rows.
		assertEquals(12, Screen.rows(list));
	}
}
