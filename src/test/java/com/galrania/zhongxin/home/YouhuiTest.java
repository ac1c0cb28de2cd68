/*
 * Follows the discount-day screen (YouhuiActivity) from the home header. It checks paging of
 * sixteen offers at a time, filtering by category through a popup grid in the title bar, and where
 * a tapped offer leads. An offer with adslink 1 opens MerchantDetailActivity for its companyid.
 * Any other offer opens WebActivity at ApiUrls.dayPrivilegeAdsUrl, formatted with its
 * dayprivilegeid.
 */
package com.galrania.zhongxin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.entities.YouhuiEntity;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshGridView;
import com.galrania.zhongxin.youhui.YouhuiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class YouhuiTest {

	@Before
	public void setUp() {
		// Runs before the single test, ahead of its own city setup.
		Screen.freshStart();
	}

	@Test
	public void discountDayShowsSixteenAPageFiltersByCategoryAndOpensTheTappedOffer() throws Exception {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment home = HomeTest.home(main);
		// The home page must finish its first load, with ten ads, before the city is changed, so
		// the change is not overtaken by that load.
		AppDriver.waitWhileClockRuns("the home page", () -> home.adAdapter.getCount() == 10);
		// 杭州 is the city whose offers the discount screen then lists.
		ZhongXinApplication.getInstance().setCityEntity(new CityEntity("杭州", "0571", 5, null));
		AppDriver.waitWhileClockRuns("the home header", () -> home.getView().findViewById(R.id.ll_ttyh) != null);
		home.getView().findViewById(R.id.ll_ttyh).performClick();
		// The activity started by the header tap; the grid is looked up on it.
		YouhuiActivity screen = AppDriver.follow(main);
		PullToRefreshGridView refresh = screen.findViewById(R.id.refreshview_gridview);
		GridView grid = refresh.getRefreshableView();
		AppDriver.waitWhileClockRuns("the first page", () -> Screen.rows(grid) == 16);
		Screen.scrollToEnd(grid);
		// The second page adds only one offer, for seventeen in all, which is less than the
		// sixteen of a full page.
		AppDriver.waitWhileClockRuns("the second page", () -> Screen.rows(grid) == 17);

		TitleBarView titleBar = screen.findViewById(R.id.titleBarView);
		// The category button must be visible on this screen before it is tapped.
		assertEquals(View.VISIBLE, titleBar.getRightImageView().getVisibility());
		titleBar.getRightImageView().performClick();
		// The popup is read from the activity's private field categoryPopup by reflection.
		GridView categories = (GridView) ((android.widget.PopupWindow) ReflectionHelpers.getField(screen, "categoryPopup")).getContentView();
		// The category grid has four entries; position 2 narrows the list to five offers, and the
		// title then shows 购物优惠.
		assertEquals(4, categories.getAdapter().getCount());
		categories.performItemClick(null, 2, 0);
		AppDriver.waitWhileClockRuns("the category's offers", () -> Screen.rows(grid) == 5);
		assertTrue(AppDriver.visibleTexts(screen).contains("购物优惠"));

		// Checks the first two offers of the filtered list. Each one takes the branch that matches
		// its own adslink.
		for (int i = 0; i < 2; i++) {
			YouhuiEntity offer = (YouhuiEntity) grid.getAdapter().getItem(i);
			grid.performItemClick(null, i, 0);
			// Taking the next started activity also consumes it, so each pass sees only the intent
			// from its own tap.
			Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
			if (offer.adslink == 1) {
				assertEquals(MerchantDetailActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(offer.companyid, next.getIntExtra("company_id", -1));
			} else {
				assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(String.format(ApiUrls.dayPrivilegeAdsUrl, offer.dayprivilegeid), next.getStringExtra("web_url"));
				// The page content is checked through Screen.webPage on the started intent, not
				// through a WebView.
				assertTrue(Screen.webPage(next).contains("<h2>杭州优惠14</h2><p>杭州优惠14的内容</p>"));
			}
		}
	}
}
