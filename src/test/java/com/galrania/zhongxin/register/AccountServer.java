package com.galrania.zhongxin.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galrania.api.ApiUrls;
import com.galrania.api.AppPaths;
import com.galrania.framework.http.HttpUtils;
import com.galrania.framework.util2.JsonUtil;
import com.galrania.framework.util2.StreamUtil;
import com.galrania.sec.IsoUtils;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.dto.UserDTO;
import com.galrania.zhongxin.helper.ApiRequests;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * What a test sets up or checks on the server stand-in besides the screen under test: a login with a
 * given password as LoginActivity sends it, and the token lifetime an operator sets on its session page.
 */
final class AccountServer {

	private AccountServer() {
	}

	/** entry/login.action, as LoginActivity sends it; the answer. */
	static UserDTO login(String phone, String password) {
		String key = IsoUtils.getRandom();
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", SFSECCoder.encrypt(phone, key) + "|" + key);
		params.put("password", IsoUtils.MD5Hash(password));
		InputStream in = HttpUtils.postStream(ZhongXinApplication.getInstance(), ApiUrls.loginUrl,
				ApiRequests.commonParams(), params, null);
		assertNotNull("no answer from login", in);
		try {
			return JsonUtil.fromJson(StreamUtil.readString(in), UserDTO.class);
		} catch (Exception e) {
			throw new AssertionError("unreadable answer from login", e);
		}
	}

	/** Sets how long tokens last (seconds) on the server's session page, as an operator would. */
	static void setTokenLifetime(long seconds) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(String.format(AppPaths.baseUrl, "admin/session.html"))
				.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("lifetime=" + seconds).getBytes(StandardCharsets.UTF_8));
		out.close();
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
