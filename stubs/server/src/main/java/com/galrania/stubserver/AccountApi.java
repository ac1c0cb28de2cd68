// Stand-in for the app's server (http://www.app-server.example/zhongxins/): password retrieval and sessions.
package com.galrania.stubserver;

/**
 * Password retrieval (the account's zone code for the SMS, then the new password) and the token
 * lifetime, which an operator sets on a small page (admin/session.html) so that sessions time out.
 */
public class AccountApi implements Api {

	private final Store store;

	public AccountApi(Store store) {
		this.store = store;
	}

	@Override
	public void register(Router router) {
		router.add("entry/checklogin.action", this::checkLogin);
		router.add("entry/fogotpassword.action", this::forgotPassword);
		router.add("admin/session.html", this::session);
	}

	/** phone "cipher|key" -> object: the account's zone code; result 303 when no account has that phone. */
	Object checkLogin(Request req) {
		String phone = req.decodedParam("phone");
		if (phone == null) {
			return Json.failure("手机号无效");
		}
		User user = store.userByPhone(phone);
		if (user == null) {
			return Json.notFound("该手机号尚未注册");
		}
		return Json.ok(user.zonecode);
	}

	/** phone "cipher|key", userpasswd (MD5 hex) -> the account's password is replaced. */
	Object forgotPassword(Request req) {
		String phone = req.decodedParam("phone");
		User user = phone == null ? null : store.userByPhone(phone);
		if (user == null) {
			return Json.failure("该手机号尚未注册");
		}
		String password = req.param("userpasswd", "");
		if (password.isEmpty()) {
			return Json.failure("密码不能为空");
		}
		user.password = password;
		return Json.ok(null, "密码修改成功");
	}

	/** GET: the token lifetime and a form; POST lifetime (seconds): sets it for every token. */
	Object session(Request req) {
		if ("POST".equals(req.method())) {
			int seconds = req.intParam("lifetime", -1);
			if (seconds >= 0) {
				store.tokenLifetime = seconds * 1000L;
			}
		}
		return "<html><head><meta charset=\"utf-8\"><title>会话</title></head><body>"
				+ "<p>登录令牌有效期：" + store.tokenLifetime / 1000 + " 秒</p>"
				+ "<form method=\"post\" action=\"session.html\">"
				+ "<input name=\"lifetime\" value=\"" + store.tokenLifetime / 1000 + "\"> 秒 "
				+ "<button type=\"submit\">保存</button></form></body></html>";
	}
}
