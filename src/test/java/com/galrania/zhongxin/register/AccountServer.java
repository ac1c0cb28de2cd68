/*
 * Sets the server's token lifetime by posting the operator's session form directly with
 * HttpURLConnection, outside the app's own HTTP code, and requires a 200 answer.
 */
package com.galrania.zhongxin.register;

import static org.junit.Assert.assertEquals;

import com.galrania.api.AppPaths;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What a test sets up on the server stand-in besides the screen under test: the token lifetime an
 * operator sets on its session page.
 */
final class AccountServer {

	private AccountServer() {
	}

	/** Sets how long tokens last (seconds) on the server's session page, as an operator would. */
	static void setTokenLifetime(long seconds) throws Exception {
		// baseUrl is a format string, and the operator page's path fills its placeholder.
		HttpURLConnection c = (HttpURLConnection) new URL(String.format(AppPaths.baseUrl, "admin/session.html"))
				.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		// The lifetime in seconds is sent as one form-encoded field.
		out.write(("lifetime=" + seconds).getBytes(StandardCharsets.UTF_8));
		out.close();
		// getResponseCode sends the request and waits for the answer. The response body is then
		// opened and closed to finish the exchange.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
