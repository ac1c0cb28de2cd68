// Stand-in for the app's server (http://www.app-server.example/zhongxins/): a registered user.
package com.galrania.stubserver;

import org.json.JSONObject;

/**
 * A user. username is the plain account name (the app makes it: MD5 of a UUID; it is also the XMPP
 * account), phone the plain phone number, password the MD5 hex the app sends.
 */
public class User {

	public int id;
	public String username;
	public String phone;
	public String password;
	public String nickname = "";
	public String icon = "";
	public String sex = "";
	public String email = "";
	public String wechat = "";
	public String qq = "";
	public String zonecode = "86";
	public String area = "";

	/** The app's UserEntity, username and phone as "cipher|key" with fresh keys. */
	public JSONObject toJson() {
		return Json.obj("icon", icon, "sex", sex, "phone", Secure.encode(phone), "username", Secure.encode(username),
				"nickname", nickname, "email", email, "wechat", wechat, "qq", qq, "phoneareacode", zonecode,
				"area", area);
	}

	static User fromJson(JSONObject o) {
		User u = new User();
		u.id = o.optInt("id");
		u.username = o.getString("username");
		u.phone = o.getString("phone");
		u.password = o.getString("password");
		u.nickname = o.optString("nickname", "");
		u.icon = o.optString("icon", "");
		u.sex = o.optString("sex", "");
		u.email = o.optString("email", "");
		u.wechat = o.optString("wechat", "");
		u.qq = o.optString("qq", "");
		u.zonecode = o.optString("zonecode", "86");
		u.area = o.optString("area", "");
		return u;
	}
}
