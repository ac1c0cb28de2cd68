/*
 * Creates test users and logs them in against the server, using the app's own HTTP layer and
 * encoding. register picks a random phone number and sends encrypted fields. login keeps the
 * returned user and token in ZhongXinApplication as the current user. post is the shared request
 * path that every call goes through, including the attention fixture's calls.
 */
package com.galrania.zhongxin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpUtils;
import com.galrania.framework.util2.JsonUtil;
import com.galrania.framework.util2.StreamUtil;
import com.galrania.zhongxin.helper.ApiRequests;
import com.galrania.sec.IsoUtils;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.dto.RegisterDTO;
import com.galrania.zhongxin.dto.UserDTO;
import com.galrania.zhongxin.entities.FileEntity;
import com.galrania.zhongxin.entities.UserEntity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Fresh users for tests, made through the server stand-in's own register and login endpoints with
 * the app's HTTP layer, so that no test depends on the users another test made.
 */
public final class TestAccounts {

	public static final String PASSWORD = "123456";

	private static final Random RANDOM = new Random();

	private TestAccounts() {
	}

	/** Registers a user with a new phone number (entry/regist.action); returns the phone. */
	public static String register(String nickname) {
		// The 139 prefix plus eight zero-padded digits: a draw of 4217 gives 13900004217.
		String phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
		String key = IsoUtils.getRandom();
		Map<String, String> params = new HashMap<String, String>();
		// Each protected field is sent as its SFSECCoder ciphertext, then a pipe, then the random
		// key made for this request.
		params.put("phone", SFSECCoder.encrypt(phone, key) + "|" + key);
		params.put("username", SFSECCoder.encrypt(IsoUtils.MD5Hash(UUID.randomUUID().toString()), key) + "|" + key);
		// The password is sent only as its MD5 hash, the same hash that loginAnswer sends, so the
		// two must stay in step.
		params.put("userpasswd", IsoUtils.MD5Hash(PASSWORD));
		params.put("nickname", nickname);
		params.put("qq", "");
		params.put("wecht", "");
		params.put("zonecode", "86");
		RegisterDTO dto = post(ApiUrls.registerUrl, params, new HashMap<String, FileEntity>(), RegisterDTO.class);
		assertTrue("register failed: " + dto.message, dto.isScOk());
		return phone;
	}

	/** entry/login.action with the given password, as LoginActivity sends it; the server's answer. */
	public static UserDTO loginAnswer(String phone, String password) {
		String key = IsoUtils.getRandom();
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", SFSECCoder.encrypt(phone, key) + "|" + key);
		params.put("password", IsoUtils.MD5Hash(password));
		// No assertion here, so a caller can check a refused login itself.
		return post(ApiUrls.loginUrl, params, null, UserDTO.class);
	}

	/** Logs in (entry/login.action) and keeps the user and token as the app's LoginCallback does. */
	public static UserEntity login(String phone) {
		UserDTO dto = loginAnswer(phone, PASSWORD);
		assertTrue("login failed: " + dto.message, dto.isScOk());
		UserEntity user = dto.object.user;
		// The token is set on the user before it becomes the app's current user, so the stored
		// user holds it.
		user.setToken(dto.object.token);
		ZhongXinApplication.getInstance().setUserEntity(user);
		return user;
	}

	/** A new user, logged in. */
	public static UserEntity newUser(String nickname) {
		return login(register(nickname));
	}

	/** The plain account name of a user (its XMPP account). */
	public static String account(UserEntity user) {
		// username holds the cipher and the key joined by a pipe; split takes a regex, which is
		// why the pipe is escaped.
		String[] parts = user.username.split("\\|");
		return SFSECCoder.decode(parts[0], parts[1]);
	}

	/** Posts as the app does (HttpUtils, with the common headers); the answer read into the type. */
	public static <T> T post(String url, Map<String, String> params, Map<String, FileEntity> files, Class<T> type) {
		InputStream in = HttpUtils.postStream(ZhongXinApplication.getInstance(), url,
				ApiRequests.commonParams(), params, files);
		// A null stream means there was no answer at all, and the failure names the URL.
		assertNotNull("no answer from " + url, in);
		try {
			return JsonUtil.fromJson(StreamUtil.readString(in), type);
		} catch (Exception e) {
			throw new AssertionError("unreadable answer from " + url, e);
		}
	}
}
