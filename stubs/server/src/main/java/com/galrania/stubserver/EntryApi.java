// Stand-in for the app's server (http://www.app-server.example/zhongxins/): entry/ endpoints of the start path.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launch ad, statistics posts, the version check and login.
 */
public class EntryApi implements Api {

	private final Store store;
	private final Xmpp xmpp;

	public EntryApi(Store store, Xmpp xmpp) {
		this.store = store;
		this.xmpp = xmpp;
	}

	@Override
	public void register(Router router) {
		router.add("entry/startadvertisement.action", this::startAdvertisement);
		router.add("entry/touristrecord.action", this::touristRecord);
		router.add("entry/advertisementrecord.action", this::advertisementRecord);
		router.add("entry/apkversion.action", this::apkVersion);
		router.add("entry/login.action", this::login);
		router.add("entry/regist.action", this::register);
	}

	/** cityid -> the city's launch ads (LuncherADDTO: a list, the first is shown). */
	Object startAdvertisement(Request req) {
		JSONArray ads = new JSONArray();
		for (JSONObject ad : Store.where(store.advertisements, "cityid", req.intParam("cityid", 0))) {
			if ("start".equals(ad.optString("billboard"))) {
				ads.put(Json.pick(ad, "companyid", "advertisementid", "advertisingimage", "advertisinglink"));
			}
		}
		return ads.isEmpty() ? Json.notFound("没有开机广告") : Json.ok(ads);
	}

	/** A guest entered the app in city cityid. */
	Object touristRecord(Request req) {
		store.records.add(Json.obj("type", "tourist", "cityid", req.intParam("cityid", 0),
				"time", System.currentTimeMillis()));
		return Json.ok(null);
	}

	/** An ad was tapped: advertisementid, username ("cipher|key", or the guest's name). */
	Object advertisementRecord(Request req) {
		JSONObject ad = store.advertisement(req.intParam("advertisementid", 0));
		if (ad == null) {
			return Json.notFound("广告不存在");
		}
		ad.put("clicks", ad.optInt("clicks") + 1);
		String name = req.decodedParam("username");
		store.records.add(Json.obj("type", "advertisement", "advertisementid", ad.getInt("advertisementid"),
				"username", name != null ? name : req.param("username", ""), "time", System.currentTimeMillis()));
		return Json.ok(null);
	}

	/** version (the app's version code) -> object: the newer APK's URL, or null when none is newer. */
	Object apkVersion(Request req) {
		int version = req.intParam("version", Integer.MAX_VALUE);
		if (version < store.apk.getInt("versioncode")) {
			return Json.ok(store.apk.getString("apkurl"), "有新版本");
		}
		return Json.ok(null, "已是最新版本");
	}

	/**
	 * username = "cipher|key" of the phone, password = its MD5 hex -> UserDTO {user, token}.
	 */
	Object login(Request req) {
		String phone = req.decodedParam("username");
		User user = phone == null ? null : store.userByPhone(phone);
		if (user == null) {
			return Json.failure("该手机号尚未注册");
		}
		if (!user.password.equalsIgnoreCase(req.param("password", ""))) {
			return Json.failure("密码错误");
		}
		return Json.ok(Json.obj("user", user.toJson(), "token", store.newToken(user)), "登录成功");
	}

	/**
	 * phone and username "cipher|key", userpasswd (MD5 hex), nickname, qq, wecht, zonecode and the photo
	 * as file part "file" -> RegisterDTO {icon, token}; the user's XMPP account is made too.
	 */
	Object register(Request req) {
		String phone = req.decodedParam("phone");
		String username = req.decodedParam("username");
		if (phone == null || username == null || req.param("userpasswd", "").isEmpty()) {
			return Json.failure("注册信息不完整");
		}
		if (store.userByPhone(phone) != null) {
			return Json.conflict("该手机号已注册");
		}
		User user = new User();
		user.phone = phone;
		user.username = username;
		user.password = req.param("userpasswd");
		user.nickname = req.param("nickname", "");
		user.qq = req.param("qq", "");
		user.wechat = req.param("wecht", "");
		user.zonecode = req.param("zonecode", "86");
		Request.FilePart photo = req.file("file");
		if (photo != null) {
			user.icon = store.putUpload("png", photo.mime, photo.bytes);
		}
		store.addUser(user);
		xmpp.createAccount(username);
		return Json.ok(Json.obj("icon", user.icon, "token", store.newToken(user)), "注册成功");
	}
}
