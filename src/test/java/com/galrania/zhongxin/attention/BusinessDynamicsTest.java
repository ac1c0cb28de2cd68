package com.galrania.zhongxin.attention;

import static com.galrania.zhongxin.attention.AttentionFixture.dynamicsPage;
import static com.galrania.zhongxin.attention.AttentionFixture.followMerchants;
import static com.galrania.zhongxin.attention.AttentionFixture.followedMerchants;
import static com.galrania.zhongxin.attention.AttentionFixture.openTab;
import static com.galrania.zhongxin.attention.AttentionFixture.pageButton;
import static com.galrania.zhongxin.attention.AttentionFixture.row;
import static com.galrania.zhongxin.attention.AttentionFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The business dynamics page: followed merchants' updates by page, unfollow, open a merchant. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDynamicsTest {

	@Test
	public void followedMerchantsShowTapOpensOneAndUnfollowRemovesIt() {
		TestAccounts.newUser("商家关注者");
		followMerchants("1,3");
		MainActivity main = openTab();
		pageButton(main, 1).performClick();
		BusinessDynamicsFragment page = dynamicsPage(main);
		AppDriver.waitUntil("the followed merchants", () -> page.adapter.getCount() == 2);
		ListView list = page.refreshListView.getRefreshableView();
		assertTrue(texts(list).containsAll(Arrays.asList("三里屯时尚购物中心", "2024-05-04 10:00:00", "老北京炸酱面馆")));
		AppDriver.waitForUploadImage("a row's ad image", row(list, 0).findViewById(R.id.iv_logo));

		list.performItemClick(row(list, 1), 1, 0);
		Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("company_id", -1));

		row(list, 0).findViewById(R.id.tv_cancel_attention).performClick();
		AppDriver.waitUntil("三里屯 removed", () -> page.adapter.getCount() == 1);
		assertFalse(texts(list).contains("三里屯时尚购物中心"));
		assertEquals(Arrays.asList("老北京炸酱面馆"), followedMerchants());
	}

	@Test
	public void pullUpLoadsNextTenThenSaysNoMore() {
		TestAccounts.newUser("多关注者");
		followMerchants("1,2,3,4,5,6,7,8,9,10,11,12");
		MainActivity main = openTab();
		pageButton(main, 1).performClick();
		BusinessDynamicsFragment page = dynamicsPage(main);
		AppDriver.waitUntil("the first page", () -> page.adapter.getCount() == 10);
		page.onPullUpToRefresh(page.refreshListView);
		AppDriver.waitUntil("the second page", () -> page.adapter.getCount() == 12);
		assertEquals(1, page.pageIndex);
		page.onPullUpToRefresh(page.refreshListView);
		AppDriver.waitUntil("the end", () -> main.getString(R.string.load_more_none).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, page.adapter.getCount());
		assertEquals(1, page.pageIndex);
	}
}
