package com.galrania.zhongxin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.api.AppPaths;
import com.galrania.api.DataFilePaths;
import com.galrania.api.UserPrefs;
import com.galrania.framework.util2.SerializeUtil;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.dto.HomePageDTO.HomePageObject;
import com.galrania.zhongxin.entities.AdEntity;
import com.galrania.zhongxin.entities.BillboardEntity;
import com.galrania.zhongxin.entities.CategorieEntity;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.entities.Rolltitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		Screen.freshStart();
	}

	static HomeFragment home(MainActivity main) {
		AppDriver.waitWhileClockRuns("the home tab", () -> main.getSupportFragmentManager().findFragmentByTag("home") != null
				&& main.getSupportFragmentManager().findFragmentByTag("home").getView() != null);
		return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
	}

	@Test
	public void homeShowsThePageRefreshesLoadsMoreAndOpensTappedAds() throws Exception {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment home = home(main);
		AppDriver.waitWhileClockRuns("the home page", () -> home.adAdapter.getCount() == 10);
		AppDriver.waitWhileClockRuns("the headline and the categories shown", () -> AppDriver.visibleTexts(main).contains("美食")
				&& (AppDriver.visibleTexts(main).contains("三里屯时尚购物中心：周末满300减50")
						|| AppDriver.visibleTexts(main).contains("老北京炸酱面馆：今日炸酱面第二碗半价")));
		assertTrue(new File(DataFilePaths.homeDataFile).exists());

		long before = home.lastRefreshTime;
		home.refreshListView.doPullRefreshing(true, 0);
		AppDriver.waitWhileClockRuns("the refresh", () -> home.lastRefreshTime > before);
		assertEquals(10, home.adAdapter.getCount());

		ListView list = home.refreshListView.getRefreshableView();
		Screen.scrollToEnd(list);
		AppDriver.waitWhileClockRuns("more ads", () -> home.adAdapter.getCount() == 12);

		int merchantAd = -1;
		int webAd = -1;
		for (int i = 0; i < home.adAdapter.getCount(); i++) {
			AdEntity ad = home.adAdapter.getItems().get(i);
			if (ad.advertisinglink == 1 && merchantAd < 0) {
				merchantAd = i;
			} else if (ad.advertisinglink != 1 && webAd < 0) {
				webAd = i;
			}
		}
		AdEntity merchant = home.adAdapter.getItems().get(merchantAd);
		AdEntity web = home.adAdapter.getItems().get(webAd);
		int merchantClicks = clicks(merchant.advertisementid);
		int webClicks = clicks(web.advertisementid);
		list.performItemClick(null, merchantAd + 1, 0);
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(home.adAdapter.getItems().get(merchantAd).companyid, next.getIntExtra("company_id", -1));
		list.performItemClick(null, webAd + 1, 0);
		next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.format(ApiUrls.advertiseUrl, home.adAdapter.getItems().get(webAd).advertisementid),
				next.getStringExtra("web_url"));
		assertTrue(Screen.webPage(next).contains("<h2>夏日消暑季</h2><p>全城商家夏日优惠活动汇总。</p>"));
		AppDriver.waitWhileClockRuns("both taps reported", () -> clicks(merchant.advertisementid) == merchantClicks + 1
				&& clicks(web.advertisementid) == webClicks + 1);
	}

	/** An ad's clicks as the server's operator page shows them. */
	static int clicks(int advertisementid) {
		try {
			URL url = new URL(String.format(AppPaths.baseUrl, "admin/advertisement.html?advertisementid=" + advertisementid));
			InputStream in = url.openStream();
			try {
				String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				Matcher m = Pattern.compile("<span id=\"clicks\">(\\d+)</span>").matcher(page);
				assertTrue("no clicks on " + page, m.find());
				return Integer.parseInt(m.group(1));
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static HomePageObject onePage(int advertisementid) {
		AdEntity ad = new AdEntity(2, "ad.png", 0);
		ad.advertisementid = advertisementid;
		ArrayList<AdEntity> ads = new ArrayList<AdEntity>();
		ads.add(ad);
		BillboardEntity board = new BillboardEntity();
		board.billboardname = "B4";
		board.advertisements = ads;
		HomePageObject page = new HomePageObject();
		page.billboards = new ArrayList<BillboardEntity>();
		page.billboards.add(board);
		page.rolltitles = new ArrayList<Rolltitle>();
		page.categories = new ArrayList<CategorieEntity>();
		return page;
	}

	@Test
	public void theCachedPageIsShownAndRefreshedOnlyWhenOlderThanTwelveHours() {
		SerializeUtil.writeObjectToFile(onePage(999), DataFilePaths.homeDataFile);
		UserPrefs.putValue("home_page_refresh_time", Long.valueOf(System.currentTimeMillis() - 3600000L));
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment home = home(main);
		AppDriver.waitWhileClockRuns("the cached page", () -> home.adAdapter.getCount() == 1);
		Screen.run(2000);
		assertEquals(999, home.adAdapter.getItems().get(0).advertisementid);

		SerializeUtil.writeObjectToFile(onePage(998), DataFilePaths.homeDataFile);
		UserPrefs.putValue("home_page_refresh_time", Long.valueOf(System.currentTimeMillis() - 13 * 3600000L));
		MainActivity again = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment stale = home(again);
		AppDriver.waitWhileClockRuns("the cached page", () -> stale.adAdapter.getCount() >= 1);
		AppDriver.waitWhileClockRuns("the refreshed page", () -> stale.adAdapter.getCount() == 10);
	}

	@Test
	public void pickingACityFromTheFilteredListReloadsHomeForIt() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment home = home(main);
		AppDriver.waitWhileClockRuns("the home page", () -> home.adAdapter.getCount() == 10);
		home.getView().findViewById(R.id.tb_city).performClick();
		ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
		CityActivity picker = AppDriver.start(CityActivity.class, request.intent);
		AppDriver.waitWhileClockRuns("the city list", () -> picker.cityAdapter.getCount() > 0);
		assertEquals("浙江", picker.cityAdapter.getItems().get(picker.cityAdapter.getCount() - 2).cityname);

		((EditText) picker.findViewById(R.id.et_search)).setText("杭");
		ListView filtered = picker.findViewById(R.id.lv_fillter_list);
		assertEquals(View.VISIBLE, filtered.getVisibility());
		assertEquals(1, filtered.getAdapter().getCount());
		assertEquals("杭州", ((CityEntity) filtered.getAdapter().getItem(0)).cityname);
		filtered.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());

		Shadows.shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		AppDriver.waitWhileClockRuns("home for the new city", () -> home.emptyText.getVisibility() == View.VISIBLE);
		assertEquals(5, ZhongXinApplication.getInstance().getCityEntity().cityid);
		assertEquals("杭州", ((TextView) home.getView().findViewById(R.id.tb_city)).getText().toString());
	}

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void withLocationOnThePositionNamesTheCity() {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Shadows.shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.27);
		here.setLongitude(120.16);
		here.setTime(System.currentTimeMillis());
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment home = home(main);
		Shadows.shadowOf(locationManager()).simulateLocation(here);
		AppDriver.waitWhileClockRuns("the located city", () -> home.cityId == 5);
		assertEquals("杭州", ((TextView) home.getView().findViewById(R.id.tb_city)).getText().toString());
	}

	@Test
	public void aCitysOnlyBannerAdStaysStillAfterASwipe() {
		ZhongXinApplication.getInstance().setCityEntity(new CityEntity("上海", "021", 2, null));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Shadows.shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment home = home(main);
		AppDriver.waitWhileClockRuns("上海's home page", () -> home.adAdapter.getCount() == 2);
		View banner = home.horizontalAdScroll.findViewById(R.id.vp_container);
		long now = SystemClock.uptimeMillis();
		// a swipe over the banner, which has no other page to go to
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 50, 0));
		for (int x = 250; x >= 100; x -= 50) {
			banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - x, MotionEvent.ACTION_MOVE, x, 50, 0));
		}
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 100, 50, 0));
		Handler scroller = ReflectionHelpers.getField(home.horizontalAdScroll, "handler");
		assertFalse(scroller.hasCallbacks(ReflectionHelpers.getField(home.horizontalAdScroll, "autoScrollTask")));
	}

	@Test
	public void withLocationOffTheAddressNamesTheCity() {
		ZhongXinApplication.getInstance().setCityEntity(new CityEntity("上海", "021", 2, null));
		Shadows.shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment home = home(main);
		AppDriver.waitWhileClockRuns("the city of the address", () -> home.cityId == 1);
		assertEquals("北京", ((TextView) home.getView().findViewById(R.id.tb_city)).getText().toString());
		AppDriver.waitWhileClockRuns("its home page", () -> home.adAdapter.getCount() == 10);
	}

	@Test
	public void theCityListIsKeptByVersionAndAnUnchangedVersionUsesTheCache() {
		CityActivity first = AppDriver.start(CityActivity.class, new Intent());
		AppDriver.waitWhileClockRuns("the city list", () -> !first.loadingHelper.isShown() && first.cityAdapter.getCount() > 0);
		int rows = first.cityAdapter.getCount();
		assertEquals("1", UserPrefs.getValue("cities_version", "0"));

		CityActivity second = AppDriver.start(CityActivity.class, new Intent());
		AppDriver.waitWhileClockRuns("the cached list", () -> !second.loadingHelper.isShown());
		assertEquals(rows, second.cityAdapter.getCount());

		new File(DataFilePaths.cityListFile).delete();
		CityActivity third = AppDriver.start(CityActivity.class, new Intent());
		AppDriver.waitWhileClockRuns("the answer", () -> !third.loadingHelper.isShown());
		assertEquals(0, third.cityAdapter.getCount());
		assertEquals("0", UserPrefs.getValue("cities_version", "1"));
	}
}
