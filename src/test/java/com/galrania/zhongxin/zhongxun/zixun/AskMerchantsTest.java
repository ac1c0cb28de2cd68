package com.galrania.zhongxin.zhongxun.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.dto.ZixunRecordListDto;
import com.galrania.zhongxin.entities.MerchantEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AskMerchantsTest {

	/** Main screen → 众寻 tab → publish popup → 咨询: the merchant chooser with its categories loaded. */
	private static ChooseMerchantActivity openChooser() {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.findViewById(R.id.RadioButton2).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.titleBarView).findViewById(3).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_publish_zixun).performClick();
		ChooseMerchantActivity chooser = AppDriver.follow(main);
		AppDriver.waitUntil("categories", () -> chooser.mCategoryAdapter.getCount() > 0);
		return chooser;
	}

	/** Taps the category at that place in the grid and waits for its first page of merchants. */
	private static void chooseCategory(ChooseMerchantActivity chooser, int position) {
		chooser.mCategoryGrid.performItemClick(null, position, position);
		AppDriver.waitUntil("merchants", () -> chooser.mMerchantAdapter.getCount() > 0);
	}

	private static void checkRow(ChooseMerchantActivity chooser, int row) {
		chooser.mMerchantList.performItemClick(null, row, row);
	}

	private static ZixunPublishActivity next(ChooseMerchantActivity chooser) {
		chooser.findViewById(R.id.titleBarView).findViewById(3).performClick();
		return AppDriver.follow(chooser);
	}

	@Test
	public void askTwoMerchantsOfACategory() {
		TestAccounts.newUser("问价人");
		ChooseMerchantActivity chooser = openChooser();
		assertEquals("美食", chooser.mCategoryAdapter.getItem(0).categoryname);
		chooseCategory(chooser, 0);
		assertEquals("美食", chooser.mIndustryTv.getText().toString());
		// the first page is 15 merchants; pulling up brings the rest of the category
		assertEquals(15, chooser.mMerchantAdapter.getCount());
		chooser.onPullUpToRefresh(chooser.mRefreshList);
		AppDriver.waitUntil("second page", () -> chooser.mMerchantAdapter.getCount() > 15);
		checkRow(chooser, 0);
		checkRow(chooser, 15);
		assertEquals("2", chooser.mCountTv.getText().toString());
		MerchantEntity first = chooser.mMerchantAdapter.getItem(0);
		MerchantEntity last = chooser.mMerchantAdapter.getItem(15);

		ZixunPublishActivity publish = next(chooser);
		((EditText) publish.findViewById(R.id.et_zixun_label)).setText("包间预订");
		((EditText) publish.findViewById(R.id.et_zixun_require)).setText("周六晚上十人包间，有空位吗？");
		publish.findViewById(R.id.btn_submit).performClick();
		AppDriver.waitUntil("published", () -> publish.isFinishing());
		assertTrue(chooser.isFinishing());
		assertEquals(ZixunMineActivity.class.getName(),
				Shadows.shadowOf(publish).getNextStartedActivity().getComponent().getClassName());

		ZixunRecordListDto.ZixunRecordListObject records = ZixunFixture.records();
		assertEquals(1, records.nowadvisory.size());
		assertEquals("包间预订", records.nowadvisory.get(0).title);
		assertEquals("周六晚上十人包间，有空位吗？", records.nowadvisory.get(0).question);
		String requestid = records.nowadvisory.get(0).requestid;
		assertEquals(first.companyid, ZixunFixture.feedback(requestid, 0).companyid);
		assertEquals(last.companyid, ZixunFixture.feedback(requestid, 1).companyid);
	}

	@Test
	public void emptyQuestionIsRefusedAndRechoosingReturnsToTheChooser() {
		TestAccounts.newUser("问价人");
		ChooseMerchantActivity chooser = openChooser();
		// nothing chosen: no way on
		chooser.findViewById(R.id.titleBarView).findViewById(3).performClick();
		assertEquals(chooser.getString(R.string.merchant_selected_is_null), ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(chooser).getNextStartedActivity());

		chooseCategory(chooser, 0);
		checkRow(chooser, 0);
		checkRow(chooser, 1);
		ZixunPublishActivity publish = next(chooser);
		Intent asked = Shadows.shadowOf(chooser).getNextStartedActivityForResult().intent;

		publish.findViewById(R.id.btn_submit).performClick();
		assertEquals(publish.getString(R.string.toast_require_null), ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_zixun_require)).setText("有停车位吗");
		publish.findViewById(R.id.btn_submit).performClick();
		assertEquals(publish.getString(R.string.toast_label_null), ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		assertTrue(ZixunFixture.records().nowadvisory.isEmpty());

		// Back asks once and stays until confirmed
		publish.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(publish.isFinishing());
		exit.findViewById(R.id.tv_cancel).performClick();
		assertFalse(publish.isFinishing());
		// so does the back key, with one dialog
		int shown = ShadowDialog.getShownDialogs().size();
		publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertFalse(publish.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

		// drop the first merchant, then choose again: the chooser keeps the text and checks the one left
		((EditText) publish.findViewById(R.id.et_zixun_label)).setText("停车");
		android.view.ViewGroup strip = publish.findViewById(R.id.hl_merchant);
		AppDriver.waitUntil("merchant strip", () -> strip.getChildCount() > 0);
		strip.getChildAt(0).findViewById(R.id.iv_del).performClick();
		publish.findViewById(R.id.tv_rechoose).performClick();
		assertTrue(publish.isFinishing());
		assertEquals(3, Shadows.shadowOf(publish).getResultCode());
		Intent back = Shadows.shadowOf(publish).getResultIntent();
		Shadows.shadowOf(chooser).receiveResult(asked, 3, back);
		assertEquals("1", chooser.mCountTv.getText().toString());
		assertFalse(chooser.mMerchantList.isItemChecked(0));
		assertTrue(chooser.mMerchantList.isItemChecked(1));

		ZixunPublishActivity again = next(chooser);
		assertEquals("停车", ((TextView) again.findViewById(R.id.et_zixun_label)).getText().toString());
		assertEquals("有停车位吗", ((TextView) again.findViewById(R.id.et_zixun_require)).getText().toString());
		@SuppressWarnings("unchecked")
		ArrayList<MerchantEntity> merchants = (ArrayList<MerchantEntity>) again.getIntent()
				.getSerializableExtra("selected_merchant_list");
		assertEquals(1, merchants.size());
		assertEquals(chooser.mMerchantAdapter.getItem(1).companyid, merchants.get(0).companyid);
	}
}
