package com.galrania.zhongxin.mine;

import static org.junit.Assert.assertTrue;

import com.galrania.api.ApiUrls;
import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.entities.UserEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the server stand-in the way the app makes them, for what a test sets up or checks besides
 * the screen under test: a collection as the merchant screen makes it.
 */
final class MineServer {

	private MineServer() {
	}

	/** app/collect.action, as MerchantDetailActivity sends it. */
	static void collect(UserEntity user, int companyid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", user.username);
		params.put("companyid", String.valueOf(companyid));
		AppType answer = TestAccounts.post(ApiUrls.collectUrl, params, null, AppType.class);
		assertTrue("collect failed: " + answer.message, answer.isScOk());
	}

}
