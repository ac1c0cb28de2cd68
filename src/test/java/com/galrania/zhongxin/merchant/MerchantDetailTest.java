/*
 * Opens MerchantDetailActivity the way a user does and checks what it shows and what following and
 * collecting do. tapHomeRow takes the intent from a home list tap. open starts the activity and
 * waits, through waitLoaded, for the merchant's name, which signals that its data has arrived.
 * pullUp drags the details up so that the lower web part loads, and loadedUrl reads which URL it
 * got. Follow and collect tests run as a new account from TestAccounts and check the change where
 * it shows later: the count on reopening, the Attention tab, and Mine's collections. The guest
 * test checks that the same buttons ask for login instead.
 */
package com.galrania.zhongxin.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Merchant detail (by company id from the home page, by collect id from Mine's collections), follow and
 * unfollow, collect, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantDetailTest {

	/** Taps home list row position (position 1 is the first ad; row 2 is 胡同烤鸭坊, companyid 2); the intent it starts. */
	static Intent tapHomeRow(MainActivity main, int position) {
		// The list view exists only once the home fragment is laid out.
		AppDriver.waitUntil("home list", () -> main.findViewById(R.id.refreshview_listview) != null);
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.refreshview_listview)).getRefreshableView();
		// The adapter count minus the footers must be above position, so the tapped position is a
		// real row and not the footer.
		AppDriver.waitUntil("home rows", () -> lv.getAdapter() != null
				&& lv.getAdapter().getCount() - lv.getFooterViewsCount() > position);
		lv.performItemClick(null, position, 0);
		// Taking the next started activity also consumes it, so a second call for the same tap
		// would return null.
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertNotNull("the row opened nothing", next);
		return next;
	}

	static MerchantDetailActivity open(Intent intent, String name) {
		MerchantDetailActivity detail = AppDriver.start(MerchantDetailActivity.class, intent);
		waitLoaded(detail, name);
		return detail;
	}

	static void waitLoaded(MerchantDetailActivity detail, String name) {
		TextView nameText = detail.findViewById(R.id.tv_companyname);
		// Polls until the name text matches exactly; an earlier or empty value keeps the wait
		// going.
		AppDriver.waitUntil("merchant " + name, () -> name.equals(nameText.getText().toString()));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitToast(String text) {
		// Only the most recent toast is compared, so a later toast hides an earlier match.
		AppDriver.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Scrolls the details to their end, then drags far upwards from their last line ("继续拖动，查看图文详情"),
	 * as a finger pulls up the lower part.
	 */
	static void pullUp(MerchantDetailActivity detail) {
		ViewGroup container = detail.findViewById(R.id.svc_merchant);
		// The first child is the scrolling details part; the lower part, which holds the web page,
		// is pulled in by the drag.
		ScrollView top = (ScrollView) container.getChildAt(0);
		// Scrolls by the content's full height to reach the end before the drag starts.
		top.scrollTo(0, top.getChildAt(0).getMeasuredHeight());
		// Five pixels above the container's bottom edge, which is on the last line of the details.
		int bottom = container.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
		// Moves up in steps of 20 until -3000. With a height of 800 the drag starts at 795, moves
		// from 775 down to -2985, and so sends 189 moves, all stamped t+10.
		for (int y = bottom - 20; y >= -3000; y -= 20) {
			container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// Lifting the finger at t+2000, far above the view, ends the drag.
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, -3000, 0));
	}

	static String loadedUrl(MerchantDetailActivity detail) {
		return Shadows.shadowOf((WebView) detail.findViewById(R.id.wb_browse)).getLastLoadedUrl();
	}

	@Test
	public void detailFromHomeShowsMerchantAndPullingUpLoadsItsPage() throws Exception {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		MerchantDetailActivity detail = open(tapHomeRow(main, 2), "胡同烤鸭坊");
		// The ad image must arrive before the texts are checked.
		AppDriver.waitForUploadImage("the merchant's ad", detail.findViewById(R.id.iv_ad));

		assertTrue(AppDriver.visibleTexts(detail).containsAll(java.util.Arrays.asList(
				"果木炭火烤制", "地址：西城区护国寺大街56号", "010-66012345", "选用优质填鸭，果木炭火现烤，片皮上桌。")));
		// The page view count has to parse as an integer; text that is not a number fails here.
		assertTrue(Integer.parseInt(text(detail, R.id.tv_pageview)) > 174);
		assertTrue(text(detail, R.id.tv_attenttion).endsWith("人"));

		// Pulling up has to load the merchant page for companyid 2, with iscollect and collectid
		// set to 0.
		pullUp(detail);
		String url = loadedUrl(detail);
		assertEquals("http://www.app-server.example/zhongxins/entry/merchant.action?companyid=2&iscollect=0&collectid=0", url);
		// The loaded URL is also fetched from the test JVM, and its page has to carry the
		// merchant's name as a heading.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>胡同烤鸭坊</h2>"));
		}
	}

	@Test
	public void followAndUnfollowChangeButtonCountAndAttentionTab() {
		// Runs signed in as a new account, so the merchant starts out not followed.
		TestAccounts.newUser("关注者");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		Intent toDetail = tapHomeRow(main, 3);
		MerchantDetailActivity detail = open(toDetail, "三里屯时尚购物中心");
		Button follow = detail.findViewById(R.id.btn_attention);
		assertEquals("一键关注", follow.getText().toString());
		String before = text(detail, R.id.tv_attenttion);

		follow.performClick();
		waitToast("关注商家成功");
		assertEquals("取消关注", follow.getText().toString());

		// the count as the merchant's page shows it next time, and the Attention tab's merchants
		detail.finish();
		MerchantDetailActivity again = open(toDetail, "三里屯时尚购物中心");
		// A count shown as "12人" must read "13人" after following.
		assertEquals((Integer.parseInt(before.replace("人", "")) + 1) + "人", text(again, R.id.tv_attenttion));
		assertEquals("取消关注", ((Button) again.findViewById(R.id.btn_attention)).getText().toString());
		((android.widget.RadioButton) main.findViewById(R.id.main_radiogroup).findViewById(R.id.RadioButton3)).performClick();
		AppDriver.waitUntil("attention page", () -> main.findViewById(R.id.attentaion_radiogroup) != null);
		main.findViewById(R.id.attentaion_radiogroup).findViewById(R.id.RadioButton1).performClick();
		AppDriver.waitUntil("followed merchant listed", () -> AppDriver.visibleTexts(main).contains("三里屯时尚购物中心"));

		((Button) again.findViewById(R.id.btn_attention)).performClick();
		waitToast("已取消关注该商家");
		assertEquals("一键关注", ((Button) again.findViewById(R.id.btn_attention)).getText().toString());
		again.finish();
		MerchantDetailActivity third = open(toDetail, "三里屯时尚购物中心");
		// After unfollowing, the count is back to exactly what it was before following.
		assertEquals(before, text(third, R.id.tv_attenttion));
	}

	@Test
	public void collectShowsInMineAndOpensByCollectId() {
		// A new account, so the collection count is expected to be exactly 1 after collecting.
		TestAccounts.newUser("收藏者");
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		MerchantDetailActivity detail = open(tapHomeRow(main, 4), "中关村数码城");
		Button collect = detail.findViewById(R.id.btn_collect);
		assertEquals("一键收藏", collect.getText().toString());

		collect.performClick();
		waitToast("收藏商家成功");
		assertEquals("取消收藏", collect.getText().toString());
		detail.finish();

		((android.widget.RadioButton) main.findViewById(R.id.main_radiogroup).findViewById(R.id.RadioButton4)).performClick();
		AppDriver.waitUntil("mine page", () -> main.findViewById(R.id.include_mine_collect) != null);
		View collects = main.findViewById(R.id.include_mine_collect);
		TextView count = collects.findViewById(R.id.preference_describe);
		AppDriver.waitUntil("collect count 1", () -> "1".equals(count.getText().toString()));
		((ViewGroup) collects).getChildAt(0).performClick();
		android.app.Activity list = AppDriver.follow(main);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_coolect)).getRefreshableView();
		// the list loads after its pull-down animation: let the clock run
		AppDriver.waitUntil("collected merchant listed", () -> {
			// Each poll moves the main looper clock on by 100 ms, so the delayed load can run.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// There must be at least one row beyond the header and footer views.
			return lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
		});
		assertTrue(AppDriver.visibleTexts(list).contains("中关村数码城"));
		// The first data row comes right after the header views.
		int position = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getChildAt(position), position, 0);
		MerchantDetailActivity byCollect = AppDriver.follow(list);
		waitLoaded(byCollect, "中关村数码城");
		// Opened by collect id, the page already shows the merchant as collected.
		assertEquals("取消收藏", ((Button) byCollect.findViewById(R.id.btn_collect)).getText().toString());
		pullUp(byCollect);
		String url = loadedUrl(byCollect);
		// Opened this way, the web page URL carries companyid 4, iscollect 1 and a positive
		// collectid.
		assertTrue(url, url.matches(".*entry/merchant\\.action\\?companyid=4&iscollect=1&collectid=[1-9][0-9]*"));
	}

	@Test
	public void guestGetsTheLoginPromptToFollowOrCollect() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		// Starts as a guest: no account is set up in this test.
		MerchantDetailActivity detail = open(tapHomeRow(main, 2), "胡同烤鸭坊");
		detail.findViewById(R.id.btn_attention).performClick();
		Dialog first = ShadowDialog.getLatestDialog();
		assertNotNull(first);
		assertTrue(first.isShowing());
		// Dismissed so that the second tap is seen to open a new dialog rather than leave this one
		// showing.
		first.dismiss();
		detail.findViewById(R.id.btn_collect).performClick();
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second != first && second.isShowing());
		// Neither button's label changes while the user is a guest.
		assertEquals("一键关注", ((Button) detail.findViewById(R.id.btn_attention)).getText().toString());
		assertEquals("一键收藏", ((Button) detail.findViewById(R.id.btn_collect)).getText().toString());
	}
}
