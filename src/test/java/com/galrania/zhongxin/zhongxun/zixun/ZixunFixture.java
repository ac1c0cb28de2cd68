/*
 * Sets up consultation data by calling the server directly, without the app's screens. The user
 * side goes through TestAccounts.post as the user that ZhongXinApplication currently holds, so a
 * user must be logged in before ask or records is called. The merchant side posts forms to
 * merchant/advisoryreply.action with a plain HttpURLConnection. A usual sequence is ask for the
 * id, then feedbackId for one merchant's thread, then merchantReply or close. Every failure ends
 * the test as an assertion error.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import static org.junit.Assert.assertTrue;

import com.galrania.api.ApiUrls;
import com.galrania.api.AppPaths;
import com.galrania.framework.common.AppType;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.util2.Md5Util;
import com.galrania.zhongxin.AppDriver;
import com.galrania.zhongxin.TestAccounts;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.dto.ZixunRecordListDto;
import com.galrania.zhongxin.dto.ZixunResponseDTO;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.entities.ZixunResponseEntity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * What the tests of consultations need besides the app's screens: a consultation asked as the
 * current user through the app's own endpoint, and the merchants' side (the server's merchant form,
 * driven over HTTP as a merchant's browser would post it).
 */
final class ZixunFixture {

	private ZixunFixture() {
	}

	/** Asks the merchants a question as the logged-in user; returns the consultation's id. */
	static String ask(String title, String question, int... companyIds) {
		// The ids are joined with commas, so ask(t, q, 1, 2) sends "1,2", and no ids send an empty
		// string.
		StringBuilder ids = new StringBuilder();
		for (int id : companyIds) {
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		params.put("companiesid", ids.toString());
		params.put("content", question);
		AppType answer = TestAccounts.post(ApiUrls.addAdvisoryUrl, params, null, AppType.class);
		assertTrue(answer.message, answer.isScOk());
		// The id is read back from the first current record; this holds only because the list
		// comes newest first, as MyConsultationsTest checks.
		return records().nowadvisory.get(0).requestid;
	}

	/** The current user's consultations (the first pages of both groups). */
	static ZixunRecordListDto.ZixunRecordListObject records() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		// Fifty per page from page 0 covers every list the tests build; a longer list would be cut
		// off.
		params.put("nownum", "50");
		params.put("nowpage", "0");
		params.put("historynum", "50");
		params.put("historypage", "0");
		return TestAccounts.post(ApiUrls.getAdvisoryListUrl, params, null, ZixunRecordListDto.class).object;
	}

	/** One asked merchant's thread of the consultation, at that row. */
	static ZixunResponseEntity feedback(String requestid, int row) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestid", requestid);
		// get(row) throws IndexOutOfBoundsException when row is past the end of the list the
		// server returns.
		return TestAccounts.post(ApiUrls.getAdvisoryUrl, params, null, ZixunResponseDTO.class).object.get(row);
	}

	static int feedbackId(String requestid, int row) {
		return feedback(requestid, row).feedbacksid;
	}

	/** A merchant answers on the server's merchant form (content and price may be empty); returns the page. */
	static String merchantReply(int feedbacksid, String content, String price) {
		// Empty content or price is sent as an empty field; for example, a price of "" gives
		// "price=".
		return merchantPost("feedbacksid=" + feedbacksid + "&content=" + encode(content) + "&price=" + encode(price));
	}

	/** A merchant ends the consultation on the server's merchant form; it becomes history. */
	static String close(String requestid) {
		// The id goes into the form as given, without encoding.
		return merchantPost("close=" + requestid);
	}

	/** Logs the user in to XMPP as the app's LoginCallback does, and waits until it is. */
	static void connectXmpp(UserEntity user) {
		String account = TestAccounts.account(user);
		// The password is the MD5 of the account's bytes in the platform's default charset.
		ConnectionManager.getInstance().connect(account, Md5Util.md5(account.getBytes()));
		AppDriver.waitUntil("XMPP login", () -> ConnectionManager.getInstance().isConnected());
	}

	private static String merchantPost(String form) {
		try {
			// AppPaths.baseUrl is a format string whose placeholder takes the path.
			HttpURLConnection c = (HttpURLConnection) new URL(String.format(AppPaths.baseUrl,
					"merchant/advisoryreply.action")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			// The body is written and its stream closed before the response is read. For an error
			// status getInputStream throws, and the catch turns that into a test failure.
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError("merchant form failed", e);
		}
	}

	private static String encode(String text) {
		return text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

}
