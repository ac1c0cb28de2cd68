// Stand-in for the app's server (http://www.app-server.example/zhongxins/): the Mine tab's endpoints.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The collect count, profile changes (nickname, QQ, WeChat, sex, area, avatar, phone, password),
 * suggestions, the user's collections (Store.collects, written by the merchant area), the share-app
 * report, and the newer APK's file at the store's apk.apkurl, which an operator publishes on a small page
 * (admin/version.html) by its version code.
 * The user is the one the username parameter ("cipher|key") names, else the token's user.
 */
public class MineApi implements Api {

	private final Store store;
	/** Suggestions as they came: {username (plain, or the guest's name), suggestioncontent, deviceversion, time}. */
	final List<JSONObject> suggestions = new ArrayList<>();

	public MineApi(Store store) {
		this.store = store;
		publish(store.apk.getInt("versioncode"));
	}

	/** Makes versionCode the newest app: the version check offers it and its APK file is at apk.apkurl. */
	void publish(int versionCode) {
		store.apk.put("versioncode", versionCode);
		String apkUrl = store.apk.getString("apkurl");
		String marker = "/upload/";
		if (apkUrl.contains(marker)) {
			store.uploads.put(apkUrl.substring(apkUrl.indexOf(marker) + marker.length()),
					new Store.Upload("application/vnd.android.package-archive", apk(versionCode)));
		}
	}

	@Override
	public void register(Router router) {
		router.add("app/colletnum.action", this::collectNum);
		router.add("app/updateinformation.action", this::updateInformation);
		router.add("app/suggestion.action", this::suggestion);
		router.add("app/mycollectlist.action", this::myCollectList);
		router.add("app/delcollect.action", this::delCollect);
		router.add("entry/shareapp.action", this::shareApp);
		router.add("admin/version.html", this::versionPage);
	}

	/** GET: the newest version code and a form; POST versioncode (from 1): publishes that version. */
	Object versionPage(Request req) {
		if ("POST".equals(req.method())) {
			int versionCode = req.intParam("versioncode", 0);
			if (versionCode > 0) {
				publish(versionCode);
			}
		}
		int newest = store.apk.getInt("versioncode");
		return "<html><head><meta charset=\"utf-8\"><title>版本</title></head><body>"
				+ "<p>最新版本号：" + newest + "</p>"
				+ "<form method=\"post\" action=\"version.html\">"
				+ "<input name=\"versioncode\" value=\"" + newest + "\"> "
				+ "<button type=\"submit\">发布</button></form></body></html>";
	}

	private User user(Request req) {
		String name = req.decodedParam("username");
		User user = name == null ? null : store.userByUsername(name);
		return user != null ? user : req.user();
	}

	private List<JSONObject> collectsOf(User user) {
		return Store.where(store.collects, "user", user.username);
	}

	/** username -> object: the number of the user's collections, as text ("0" for a guest). */
	Object collectNum(Request req) {
		User user = user(req);
		return Json.ok(String.valueOf(user == null ? 0 : collectsOf(user).size()));
	}

	/**
	 * username and any of nickname, qq, wechat, sex, area, email, userpasswd (MD5 hex; must differ
	 * from the current one), phone ("cipher|key"; not another user's) with zonecode, or the new avatar
	 * as file part "file" -> object: the avatar's new name (upload/NAME), else null.
	 */
	Object updateInformation(Request req) {
		User user = user(req);
		if (user == null) {
			return Json.failure("请先登录");
		}
		String password = req.param("userpasswd");
		if (password != null && password.equalsIgnoreCase(user.password)) {
			return Json.failure("新密码不能与原密码相同");
		}
		String phone = req.decodedParam("phone");
		if (req.param("phone") != null) {
			if (phone == null || phone.isEmpty()) {
				return Json.failure("手机号无效");
			}
			User other = store.userByPhone(phone);
			if (other != null && other != user) {
				return Json.conflict("该手机号已被其他账号使用");
			}
		}
		if (password != null) {
			user.password = password.toLowerCase();
		}
		if (phone != null) {
			user.phone = phone;
			user.zonecode = req.param("zonecode", user.zonecode);
		}
		user.nickname = req.param("nickname", user.nickname);
		user.qq = req.param("qq", user.qq);
		user.wechat = req.param("wechat", user.wechat);
		user.sex = req.param("sex", user.sex);
		user.area = req.param("area", user.area);
		user.email = req.param("email", user.email);
		Request.FilePart photo = req.file("file");
		if (photo != null) {
			user.icon = store.putUpload("png", photo.mime, photo.bytes);
			return Json.ok(user.icon, "头像已更新");
		}
		return Json.ok(null, "修改成功");
	}

	/** suggestioncontent (not blank), username, deviceversion. */
	Object suggestion(Request req) {
		String content = req.param("suggestioncontent", "").trim();
		if (content.isEmpty()) {
			return Json.failure("请输入您的意见或建议");
		}
		User user = user(req);
		suggestions.add(Json.obj("username", user != null ? user.username : req.param("username", ""),
				"suggestioncontent", content, "deviceversion", req.param("deviceversion", ""),
				"time", System.currentTimeMillis()));
		return Json.ok(null, "提交成功");
	}

	/**
	 * username, page (from 0), num -> CollectDTO: that page of the user's collections, newest first,
	 * each with its merchant; an empty page is result 303.
	 */
	Object myCollectList(Request req) {
		User user = user(req);
		if (user == null) {
			return Json.failure("请先登录");
		}
		List<JSONObject> mine = collectsOf(user);
		int num = Math.max(1, req.intParam("num", 10));
		int from = Math.max(0, req.intParam("page", 0)) * num;
		JSONArray page = new JSONArray();
		for (int i = mine.size() - 1 - from; i >= 0 && page.length() < num; i--) {
			JSONObject collect = mine.get(i);
			JSONObject merchant = store.merchant(collect.getInt("companyid"));
			if (merchant == null) {
				continue;
			}
			page.put(Json.obj("collectid", collect.getInt("collectid"), "companyid", merchant.getInt("companyid"),
					"companylogo", merchant.optString("companylogo"), "companyname", merchant.optString("companyname"),
					"companytitle", merchant.optString("companytitle"),
					"companyupdatetime", merchant.optString("updatetime")));
		}
		if (page.isEmpty()) {
			return Json.envelope(200, 303, page, "没有更多收藏了");
		}
		return Json.ok(page);
	}

	/** collectid: comma-separated ids of the user's collections to remove. */
	Object delCollect(Request req) {
		User user = user(req);
		if (user == null) {
			return Json.failure("请先登录");
		}
		List<String> ids = Arrays.asList(req.param("collectid", "").split(","));
		int removed = 0;
		for (JSONObject collect : collectsOf(user)) {
			if (ids.contains(String.valueOf(collect.get("collectid")))) {
				store.collects.remove(collect);
				removed++;
			}
		}
		return removed == 0 ? Json.notFound("收藏不存在") : Json.ok(null, "已删除");
	}

	/** The app was shared: cityid, username. */
	Object shareApp(Request req) {
		User user = user(req);
		store.records.add(Json.obj("type", "shareapp", "cityid", req.intParam("cityid", 0),
				"username", user != null ? user.username : req.param("username", ""), "time", System.currentTimeMillis()));
		return Json.ok(null);
	}

	/** A small stand-in APK file (a zip with one text entry naming the version). */
	static byte[] apk(int versionCode) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("stand-in.txt"));
				zip.write(("stand-in APK, version " + versionCode + ", made "
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
						.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
