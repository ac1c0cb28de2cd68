package com.galrania.zhongxin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.serach.SerachActivity;
import com.galrania.zhongxin.serach.SerachResultActivity;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		Screen.freshStart();
		ZhongXinApplication.getInstance().setCityEntity(new CityEntity("杭州", "0571", 5, null));
	}

	static void search(SerachActivity screen, String word) {
		((EditText) screen.findViewById(R.id.et_condition)).setText(word);
		screen.findViewById(R.id.btn_serach).performClick();
	}

	@Test
	public void searchShowsTenResultsAPageLoadsMoreAndOpensTheTappedMerchant() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		HomeFragment home = HomeTest.home(main);
		home.getView().findViewById(R.id.ll_serach).performClick();
		SerachActivity screen = AppDriver.follow(main);
		search(screen, "杭帮菜");
		SerachResultActivity results = AppDriver.follow(screen);
		PullToRefreshListView refresh = results.findViewById(R.id.refreshview_listview);
		ListView list = refresh.getRefreshableView();
		AppDriver.waitWhileClockRuns("the first page", () -> Screen.rows(list) == 10);
		AppDriver.waitWhileClockRuns("知味观 shown " + AppDriver.visibleTexts(results), () -> AppDriver.visibleTexts(results).contains("知味观"));

		Screen.scrollToEnd(list);
		AppDriver.waitWhileClockRuns("the second page", () -> Screen.rows(list) == 12);
		Screen.scrollToEnd(list);
		AppDriver.waitWhileClockRuns("the end of the results",
				() -> results.getString(R.string.load_more_none).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, Screen.rows(list));

		list.performItemClick(null, 0, 0);
		Intent next = Shadows.shadowOf(results).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(501, next.getIntExtra("company_id", -1));
	}

	@Test
	public void historyKeepsTheTenNewestWordsAcrossRestartsAndCanBeCleared() {
		ActivityController<SerachActivity> first = Robolectric.buildActivity(SerachActivity.class).setup();
		for (int i = 1; i <= 12; i++) {
			search(first.get(), "词" + i);
		}
		search(first.get(), "词12");
		assertEquals(12, Screen.rows((ListView) first.get().findViewById(R.id.lv_history_record_list)));
		first.pause().stop().destroy();

		SerachActivity second = AppDriver.start(SerachActivity.class, new Intent());
		ListView history = second.findViewById(R.id.lv_history_record_list);
		assertEquals(10, Screen.rows(history));
		assertEquals("词12", history.getAdapter().getItem(0));
		assertEquals("词3", history.getAdapter().getItem(9));

		second.findViewById(R.id.btn_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
		assertEquals(0, Screen.rows(history));
	}

	@Test
	public void anEmptyWordIsRefused() {
		SerachActivity screen = AppDriver.start(SerachActivity.class, new Intent());
		search(screen, "   ");
		assertEquals(screen.getString(R.string.key_null), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

		SerachResultActivity results = AppDriver.start(SerachResultActivity.class,
				new Intent().putExtra("searchcontent", ""));
		assertEquals(results.getString(R.string.invalid_keyword), ShadowToast.getTextOfLatestToast());
		assertTrue(results.isFinishing());
	}
}
