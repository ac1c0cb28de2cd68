package com.galrania.zhongxin.attention;

import static com.galrania.zhongxin.attention.AttentionFixture.categoriesPage;
import static com.galrania.zhongxin.attention.AttentionFixture.followCategories;
import static com.galrania.zhongxin.attention.AttentionFixture.followedCategories;
import static com.galrania.zhongxin.attention.AttentionFixture.openTab;
import static com.galrania.zhongxin.attention.AttentionFixture.row;
import static com.galrania.zhongxin.attention.AttentionFixture.tapGroup;
import static com.galrania.zhongxin.attention.AttentionFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.galrania.api.UserPrefs;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.ui.LoadMoreView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/** The followed categories page: each category's merchants by page, pull down, unfollow, open a merchant. */
@RunWith(RobolectricTestRunner.class)
public class FollowedCategoriesTest {

	@After
	public void backToDefaultCity() {
		ZhongXinApplication app = ZhongXinApplication.getInstance();
		app.setCityEntity(UserPrefs.createDefaultCity(app));
	}

	@Test
	public void expandListsMerchantsTapOpensOneAndUnfollowRemovesCategory() {
		TestAccounts.newUser("行业关注者");
		followCategories("1,2");
		MainActivity main = openTab();
		IndustryDynamicsFragment page = categoriesPage(main);
		AppDriver.waitUntil("the followed categories", () -> page.adapter.getGroupCount() == 2);
		assertTrue(texts(page.getView()).containsAll(Arrays.asList("美食", "购物")));

		tapGroup(page.listView, 0);
		AppDriver.waitUntil("the merchants of 美食", () -> texts(page.getView()).contains("老北京炸酱面馆"));
		List<String> shown = texts(page.getView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("胡同烤鸭坊", "东城区")));
		assertEquals("two merchants and the load-more row", 3, page.adapter.getChildrenCount(0));

		int child = page.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		AppDriver.waitForUploadImage("a merchant's ad image", row(page.listView, child).findViewById(R.id.iv_logo));
		page.listView.performItemClick(row(page.listView, child), child, 0);
		Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("company_id", -1));

		page.refreshList.doPullRefreshing(false, 0);
		AppDriver.waitUntil("the pull-down reload", () -> !page.listView.isGroupExpanded(0)
				&& page.adapter.getGroups().get(0).isEmpty());
		int second = page.listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
		row(page.listView, second).findViewById(R.id.tv_cancel_attention).performClick();
		AppDriver.waitUntil("购物 removed", () -> page.adapter.getGroupCount() == 1);
		assertFalse(texts(page.getView()).contains("购物"));
		assertEquals(Arrays.asList("美食"), followedCategories());
		tapGroup(page.listView, 0);
		AppDriver.waitUntil("the merchants again", () -> texts(page.getView()).contains("老北京炸酱面馆"));
	}

	@Test
	public void loadMoreRowFetchesNextTenUntilNoMore() {
		CityEntity hangzhou = new CityEntity();
		hangzhou.cityid = 5;
		hangzhou.cityname = "杭州";
		ZhongXinApplication.getInstance().setCityEntity(hangzhou);
		TestAccounts.newUser("翻页者");
		followCategories("1");
		MainActivity main = openTab();
		IndustryDynamicsFragment page = categoriesPage(main);
		AppDriver.waitUntil("the followed category", () -> page.adapter.getGroupCount() == 1);
		tapGroup(page.listView, 0);
		AppDriver.waitUntil("the first page", () -> page.adapter.getGroups().get(0).size() == 10);
		assertEquals(11, page.adapter.getChildrenCount(0));

		int more = page.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 10));
		page.listView.setSelection(more);
		LoadMoreView moreRow = (LoadMoreView) row(page.listView, more);
		moreRow.performClick();
		AppDriver.waitUntil("the second page", () -> page.adapter.getGroups().get(0).size() == 12);
		more = page.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 12));
		page.listView.setSelection(more);
		moreRow = (LoadMoreView) row(page.listView, more);
		assertEquals(main.getString(R.string.load_more_none), texts(moreRow).get(0));
		assertEquals(1, page.categories.get(0).page);
	}
}
