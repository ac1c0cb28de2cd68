package com.galrania.zhongxin.zhongxun.jutuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The rules the group-buy jobs rest on: what is refused, declining, clearing history. */
@RunWith(RobolectricTestRunner.class)
public class JutuanRulesTest {

	@Test
	public void publishRefusesMissingFields() throws Exception {
		TestAccounts.login(TestAccounts.register("发起人"));
		JutuanPublishActivity publish = AppDriver.start(JutuanPublishActivity.class,
				new Intent(ZhongXinApplication.getInstance(), JutuanPublishActivity.class));
		publish.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_jutuan_label)).setText("标题");
		publish.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写需求内容", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_jutuan_require)).setText("需求");
		((CheckBox) publish.findViewById(R.id.cb_way1)).setChecked(false);
		((CheckBox) publish.findViewById(R.id.cb_way2)).setChecked(false);
		((CheckBox) publish.findViewById(R.id.cb_way3)).setChecked(false);
		publish.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Shadows.shadowOf(publish).peekNextStartedActivity());

		// the server refuses a group buy without a title as well
		Map<String, String> params = new HashMap<String, String>();
		params.put("polycontent", "需求");
		params.put("stoptime", "3");
		JSONObject answer = Jutuan.post(ApiUrls.newGroupBuyUrl, params);
		assertTrue(answer.toString(), answer.getInt("status") != 200);
	}

	@Test
	public void joinRefusedForOwnGroupAndTwice() throws Exception {
		String leader = TestAccounts.register("团长");
		String member = TestAccounts.register("团友");
		TestAccounts.login(leader);
		String title = Jutuan.unique("自己的");
		int id = Jutuan.publish(title, "内容");
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupbuyid", String.valueOf(id));
		params.put("message", "我也要");
		assertTrue(Jutuan.post(ApiUrls.joinGroupBuyUrl, params).getInt("status") != 200);
		TestAccounts.login(member);
		Jutuan.join(id, "第一次");
		assertEquals(302, Jutuan.post(ApiUrls.joinGroupBuyUrl, params).getInt("result"));
	}

	@Test
	public void declineMovesToHistoryAndClearingEmptiesIt() throws Exception {
		String leader = TestAccounts.register("团长");
		String member = TestAccounts.register("团友");
		TestAccounts.login(leader);
		String title = Jutuan.unique("拒绝");
		int id = Jutuan.publish(title, "内容");
		TestAccounts.login(member);
		Jutuan.join(id, "先看看");
		TestAccounts.login(leader);
		Jutuan.offer(id, "100元", 12);
		TestAccounts.login(member);

		JutuanJoinDetailActivity detail = Jutuan.openJoined(title);
		detail.cancelButton.performClick();
		AppDriver.waitWhileClockRuns("declined", () -> detail.isFinishing());

		JutuanMineActivity again = Jutuan.myGroupBuys();
		((RadioButton) again.findViewById(R.id.rb_join)).performClick();
		JutuanRecordAdapter adapter = Jutuan.records(again, 1);
		assertEquals(-1, Jutuan.indexOf(adapter.getGroups().get(0), title));
		assertTrue(Jutuan.indexOf(adapter.getGroups().get(1), title) >= 0);

		adapter.getGroupView(1, false, null, Jutuan.recordList(again, 1)).findViewById(R.id.tv_clear_history)
				.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
		AppDriver.waitWhileClockRuns("cleared", () -> adapter.getGroups().get(1).isEmpty());
		assertEquals("历史记录已清除", ShadowToast.getTextOfLatestToast());
	}
}
