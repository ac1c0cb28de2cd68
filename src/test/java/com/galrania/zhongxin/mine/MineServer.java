/*
 * Makes the server calls a test needs outside the screen under test, in the same form the app
 * uses. Each call asserts success, so a failed setup stops the test at its cause instead of at a
 * later screen check. collect posts the app's collect request for one user and company.
 * publishVersion posts the operator's version form and checks the returned page.
 */
package com.galrania.zhongxin.mine;

import static org.junit.Assert.assertTrue;

import com.galrania.api.ApiUrls;
import com.galrania.api.AppPaths;
import com.galrania.framework.common.AppType;
import com.galrania.framework.http.HttpUtils;
import com.galrania.framework.util2.StreamUtil;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.ApiRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the server stand-in the way the app makes them, for what a test sets up or checks besides
 * the screen under test: a collection as the merchant screen makes it, a version an operator publishes.
 */
final class MineServer {

	private MineServer() {
	}

	/** app/collect.action, as MerchantDetailActivity sends it. */
	static void collect(UserEntity user, int companyid) {
		// The request carries only the user's username and the company id as text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", user.username);
		params.put("companyid", String.valueOf(companyid));
		// No extra headers are passed (null); the answer is parsed as AppType, and its message
		// goes into the failure text.
		AppType answer = TestAccounts.post(ApiUrls.collectUrl, params, null, AppType.class);
		assertTrue("collect failed: " + answer.message, answer.isScOk());
	}

	/** Publishes the newest app version on the server's operator page (admin/version.html). */
	static void publishVersion(int versionCode) {
		// The form field versioncode carries the version code as text.
		Map<String, String> form = new HashMap<String, String>();
		form.put("versioncode", String.valueOf(versionCode));
		// The form is posted with the app's common request parameters. The whole returned page
		// becomes the assertion message, so a failure shows what the server answered.
		String page = StreamUtil.readString(HttpUtils.postStream(ZhongXinApplication.getInstance(),
				String.format(AppPaths.baseUrl, "admin/version.html"), ApiRequests.commonParams(), form, null));
		assertTrue(page, page.contains("最新版本号：" + versionCode));
	}

}
