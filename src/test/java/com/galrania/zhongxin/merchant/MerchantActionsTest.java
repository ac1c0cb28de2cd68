/*
 * Exercises what MerchantDetailActivity offers for 胡同烤鸭坊 (home row 2): opening its website,
 * calling, sharing, and planning a route, plus WebActivity on its own. Sharing is checked from the
 * picker dialog, through answers that come back to WXEntryActivity, and through Outbox. Outbox is
 * a content provider registered under the "sms" authority; it holds sent messages and notifies
 * observers, so the page can recognise its own SMS. Route checks reach into private fields of
 * BaiduMap and RouteActivity with field. openPage and close drive an activity's whole lifecycle,
 * so a test can look at behaviour after a page is destroyed.
 */
package com.galrania.zhongxin.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.RouteActivity;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

/**
 * The merchant's website, call, share and route, and the web page screen, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantActionsTest {

	/** 胡同烤鸭坊 (companyid 2, the one with a website), opened from the home list. */
	static MerchantDetailActivity openDuckShop() {
		// Each call starts a new MainActivity and consumes the intent from tapping row 2.
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		return MerchantDetailTest.open(MerchantDetailTest.tapHomeRow(main, 2), "胡同烤鸭坊");
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, Class<?> type, String name) {
		try {
			// The field is looked up on the given type, not on o's class, so a field declared in a
			// superclass is reached by passing that class.
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			// The cast is unchecked; asking for the wrong T only fails where the caller uses the
			// value.
			return (T) f.get(o);
		} catch (Exception e) {
			// Any reflection failure, such as a renamed field, fails the test with the cause
			// attached.
			throw new AssertionError(e);
		}
	}

	/** The title bar's right button ("分享" / the route ways). */
	static void tapTitleRight(Activity activity) {
		// The button is found by the numeric view id 5 inside the title bar, not by a resource id;
		// close uses 1 the same way for the back button.
		activity.findViewById(R.id.titleBarView).findViewById(5).performClick();
	}

	@Test
	public void websiteOpensInWebActivityAndCallOpensTheDialer() {
		MerchantDetailActivity detail = openDuckShop();
		View website = detail.findViewById(R.id.btn_external_web);
		// The website button is enabled only when it can be used, and this merchant has a website.
		assertTrue(website.isEnabled());
		website.performClick();
		WebActivity web = AppDriver.follow(detail);
		assertEquals("http://www.hutong-duck.example/",
				Shadows.shadowOf((WebView) web.findViewById(R.id.wb_browse)).getLastLoadedUrl());

		detail.findViewById(R.id.rl_call).performClick();
		Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialer receives the merchant's phone number as a tel: URI; no call is placed.
		assertEquals("tel:010-66012345", dial.getDataString());
	}

	@Test
	public void shareOffersTheChannelsAndToastsEachOutcome() {
		MerchantDetailActivity detail = openDuckShop();
		tapTitleRight(detail);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = picker.getListView();
		// The picker lists exactly three channels, in the order checked below; item indexes 0 and
		// 2 are used later.
		assertEquals(3, items.getAdapter().getCount());
		assertEquals("QQ好友", ((TextView) items.getAdapter().getView(0, null, items)).getText().toString());
		assertEquals("QQ空间", ((TextView) items.getAdapter().getView(1, null, items)).getText().toString());
		assertEquals("短信", ((TextView) items.getAdapter().getView(2, null, items)).getText().toString());

		// QQ: the stand-in completes the share
		Shadows.shadowOf(picker).clickOnItem(0);
		MerchantDetailTest.waitToast("分享成功");

		// WeChat's and Weibo's answers come back through WXEntryActivity to the channel picked last
		ShadowToast.reset();
		// A WeChat error code of -2 must give the cancelled-share toast.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_errcode", -2)).setup();
		assertEquals("已取消分享", ShadowToast.getTextOfLatestToast());
		// A Weibo answer carrying error code 2 and a message must give the failed-share toast.
		Robolectric.buildActivity(WXEntryActivity.class,
				new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").putExtra("weibo_errcode", 2)
						.putExtra("weibo_errmsg", "auth failed")).setup();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

		// SMS: the message app gets the text and the picture.
		tapTitleRight(detail);
		// Index 2 is 短信, the third entry checked above.
		Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		Intent sms = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertEquals("image/jpeg", sms.getType());
		// The body is the name, the description and the merchant page address (companyid=2,
		// iscollect=0, collectid=0), joined by a comma and a line break.
		assertEquals("胡同烤鸭坊,\n选用优质填鸭，果木炭火现烤，片皮上桌。,\n"
				+ "http://www.app-server.example/zhongxins/entry/merchant.action?companyid=2&iscollect=0&collectid=0",
				sms.getStringExtra("sms_body"));
		// The picture travels as EXTRA_STREAM, which is why the type is image/jpeg.
		assertNotNull(sms.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** The messaging app's sms provider, as far as the app reads it: the outbox, newest first. */
	public static class Outbox extends ContentProvider {
		/**
		 * Each row is {send time in milliseconds as a string, body}, with the newest first.
		 */
		private final LinkedList<Object[]> sent = new LinkedList<Object[]>();

		/** The messaging app sends a message: it stands first in the outbox, and observers are told. */
		void send(String body) {
			// Putting the message at the front keeps the newest-first order that query returns.
			sent.addFirst(new Object[] { String.valueOf(System.currentTimeMillis()), body });
			// Observers registered on the outbox URI are told of the new message.
			getContext().getContentResolver().notifyChange(Uri.parse("content://sms/outbox"), null);
			// Runs the main looper until it is idle, so any observer's reaction, such as a toast,
			// has happened before send returns.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection and order are ignored: every query gets all rows as date and
			// body, newest first.
			MatrixCursor cursor = new MatrixCursor(new String[] { "date", "body" });
			for (Object[] row : sent) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Only query and send carry behaviour; the other provider methods do nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static ActivityController<MerchantDetailActivity> openPage(MainActivity main, int row, String name) {
		// Built as a controller rather than started, so close can later pause, stop and destroy
		// it.
		ActivityController<MerchantDetailActivity> page = Robolectric.buildActivity(MerchantDetailActivity.class,
				MerchantDetailTest.tapHomeRow(main, row)).setup();
		MerchantDetailTest.waitLoaded(page.get(), name);
		return page;
	}

	/** Taps the title bar's back button and lets Android destroy the page. */
	static void close(ActivityController<MerchantDetailActivity> page) {
		// The back button must make the activity finish.
		page.get().findViewById(R.id.titleBarView).findViewById(1).performClick();
		assertTrue(page.get().isFinishing());
		// Finishing alone does not run the lifecycle here, so pause, stop and destroy are driven
		// by hand to end the page for real.
		page.pause().stop().destroy();
	}

	@Test
	public void smsSharesSucceedOnTheirPageAndOtherMessagesAreIgnored() {
		// The provider is registered before MainActivity starts, so every page can watch it.
		Outbox outbox = Robolectric.setupContentProvider(Outbox.class, "sms");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		// Another merchant's page is opened and destroyed first, so everything below also has to
		// hold after a page has come and gone.
		close(openPage(main, 3, "三里屯时尚购物中心"));

		ActivityController<MerchantDetailActivity> page = openPage(main, 2, "胡同烤鸭坊");
		// a message sent before any share is not the app's business
		ShadowToast.reset();
		outbox.send("到了吗？");
		// Zero toasts means an unrelated message was not taken for a share.
		assertEquals(0, ShadowToast.shownToastCount());
		// each share that the message app sends succeeds, the second as the first
		for (int share = 0; share < 2; share++) {
			ShadowToast.reset();
			tapTitleRight(page.get());
			Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
			// Sends exactly the body the page handed to the message app, as that app would.
			outbox.send(Shadows.shadowOf(page.get()).getNextStartedActivity().getStringExtra("sms_body"));
			MerchantDetailTest.waitToast("分享成功");
		}
		close(page);

		// once the pages are gone, an ordinary message changes nothing in the app
		ShadowToast.reset();
		outbox.send("今晚一起吃饭吗？");
		// After the page is destroyed, a new message must raise no toast at all.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void routeShowsTargetAndPositionAndPlansEachWay() {
		MerchantDetailActivity detail = openDuckShop();
		detail.findViewById(R.id.ll_local).performClick();
		RouteActivity route = AppDriver.follow(detail);
		// The route screen shows the merchant's name and address that were passed from the detail
		// page.
		assertTrue(AppDriver.visibleTexts(route).containsAll(java.util.Arrays.asList("胡同烤鸭坊", "西城区护国寺大街56号")));
		BaiduMap map = ((MapView) route.findViewById(R.id.mapView)).getMap();
		// This is the map's own list, not a copy, so the waits below see markers as they are
		// added, and clearing it resets the count.
		List<Marker> markers = field(map, BaiduMap.class, "markers");
		// Both the target marker and the current position must exist before markers are tapped or
		// a route is planned.
		AppDriver.waitUntil("target marker and current position",
				() -> markers.size() == 1 && field(map, BaiduMap.class, "myLocation") != null);

		// the marker's info window shows the address, a second tap hides it
		route.onMarkerClick(markers.get(0));
		// The info window and its view are read through private fields of the map classes.
		Object window = field(map, BaiduMap.class, "infoWindow");
		assertEquals("西城区护国寺大街56号",
				((TextView) field(window, com.baidu.mapapi.map.InfoWindow.class, "view")).getText().toString());
		route.onMarkerClick(markers.get(0));
		// The second tap clears the map's info window.
		assertNull(field(map, BaiduMap.class, "infoWindow"));

		// Plans a route once for each way: walking, bus and car.
		for (int way : new int[] { R.id.rb_route_walking, R.id.rb_route_bus, R.id.rb_route_car }) {
			tapTitleRight(route);
			PopupWindow popup = field(route, RouteActivity.class, "popupWindow");
			ViewGroup ways = (ViewGroup) popup.getContentView();
			ways.findViewById(way).performClick();
			// The last child of the popup's content is the action that plans the route.
			ways.getChildAt(ways.getChildCount() - 1).performClick();
			assertFalse(popup.isShowing());
			// the route's start and end replace the target marker
			AppDriver.waitUntil("route drawn", () -> markers.size() == 2);
			// Emptied so the next way's wait counts only its own start and end markers.
			markers.clear();
		}
	}

	@Test
	public void addressNotFoundIsToldAndNoRouteIsPlanned() {
		MerchantDetailActivity detail = openDuckShop();
		detail.findViewById(R.id.ll_local).performClick();
		Intent toRoute = Shadows.shadowOf(detail).getNextStartedActivity();
		// a merchant whose address the map cannot find: the lookup is retried, then given up
		RouteActivity route = AppDriver.start(RouteActivity.class, toRoute.putExtra("target_area", ""));
		AppDriver.waitUntil("given up", () -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		// Once the lookup gives up, retryCount stands at 7.
		assertEquals(7, (int) field(route, RouteActivity.class, "retryCount"));
		tapTitleRight(route);
		PopupWindow popup = field(route, RouteActivity.class, "popupWindow");
		ViewGroup ways = (ViewGroup) popup.getContentView();
		// Tapping plan without a target must not plan anything; the toast below is shown instead.
		ways.getChildAt(ways.getChildCount() - 1).performClick();
		assertEquals("暂时无法规划路线，请等待定位完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webActivityShowsItsUrlAndClosesWithoutOne() {
		WebActivity web = AppDriver.start(WebActivity.class,
				new Intent().putExtra("web_url", "http://www.app-server.example/zhongxins/entry/merchant.action?companyid=1&iscollect=0&collectid=0")
						.putExtra("title", "商家"));
		assertEquals("http://www.app-server.example/zhongxins/entry/merchant.action?companyid=1&iscollect=0&collectid=0",
				Shadows.shadowOf((WebView) web.findViewById(R.id.wb_browse)).getLastLoadedUrl());
		// The title extra appears on screen.
		assertTrue(AppDriver.visibleTexts(web).contains("商家"));

		// An empty web_url must toast 无效的网址 and finish the activity right away.
		WebActivity empty = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("web_url", "")).setup().get();
		assertEquals("无效的网址", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}
}
