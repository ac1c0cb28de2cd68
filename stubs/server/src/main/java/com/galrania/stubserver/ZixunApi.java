// Stand-in for the app's server (http://www.app-server.example/zhongxins/): consultations (zixun) and the merchants' side of them.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A user asks several merchants one question (app/addadvisory.action); each asked merchant gets a
 * feedback (a chat between the user and that merchant, with the merchant's price). The user lists
 * his consultations (current and history), reads one (its feedbacks), a price, a chat, and writes in
 * a chat. What the merchants do (reply with an optional price, close a consultation) is the HTML page
 * merchant/advisory.html and its POST merchant/advisoryreply.action; a reply is kept as an unread
 * message of kind "advisory" (app/getcounts.action) and pushed over XMPP as "advisoryreply".
 * A consultation closed on that page is history; clearing history hides the user's closed ones.
 */
public class ZixunApi implements Api {

	/** Older messages a chat page adds (the app's first page is 5 too). */
	static final int DETAIL_PAGE = 5;

	private final Store store;
	private final Xmpp xmpp;

	public ZixunApi(Store store, Xmpp xmpp) {
		this.store = store;
		this.xmpp = xmpp;
	}

	@Override
	public void register(Router router) {
		router.add("app/addadvisory.action", this::addAdvisory);
		router.add("app/getadvisorylist.action", this::advisoryList);
		router.add("app/clearnadvisory.action", this::clearHistory);
		router.add("app/getadvisory.action", this::advisory);
		router.add("app/getprice.action", this::price);
		router.add("app/getadvisorydetail.action", this::chat);
		router.add("app/replyadvisory.action", this::reply);
		router.add("merchant/advisory.html", this::merchantPage);
		router.add("merchant/advisoryreply.action", this::merchantReply);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The feedback of the id if it belongs to a consultation of the user, else null. */
	JSONObject ownFeedback(User user, int feedbacksid) {
		JSONObject feedback = Store.find(store.feedbacks, "feedbacksid", feedbacksid);
		if (feedback == null || user == null) {
			return null;
		}
		JSONObject advisory = Store.find(store.advisories, "requestid", feedback.getInt("requestid"));
		return advisory != null && user.username.equals(advisory.getString("username")) ? feedback : null;
	}

	static boolean isHistory(JSONObject advisory) {
		return advisory.optBoolean("closed");
	}

	/** The unread merchant replies of a feedback. */
	List<JSONObject> unread(int feedbacksid) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : Store.where(store.messages, "feedbacksid", feedbacksid)) {
			if ("advisory".equals(m.optString("kind")) && !m.optBoolean("read")) {
				out.add(m);
			}
		}
		return out;
	}

	/** title, username, companiesid ("12,7,30"), content -> a consultation to each of those merchants. */
	Object addAdvisory(Request req) {
		User user = req.caller();
		if (user == null) {
			return Json.failure("请先登录");
		}
		String title = req.param("title", "").trim();
		String content = req.param("content", "").trim();
		if (title.isEmpty() || content.isEmpty()) {
			return Json.failure("咨询标题和内容不能为空");
		}
		List<Integer> companies = new ArrayList<>();
		for (String id : req.param("companiesid", "").split(",")) {
			try {
				int companyid = Integer.parseInt(id.trim());
				if (store.merchant(companyid) == null) {
					return Json.failure("商家不存在");
				}
				if (!companies.contains(companyid)) {
					companies.add(companyid);
				}
			} catch (NumberFormatException e) {
				// not an id
			}
		}
		if (companies.isEmpty()) {
			return Json.failure("请选择咨询的商家");
		}
		int requestid = store.nextId();
		store.advisories.add(Json.obj("requestid", requestid, "username", user.username, "title", title,
				"question", content, "datetime", now(), "closed", false, "cleared", false));
		for (int companyid : companies) {
			store.feedbacks.add(Json.obj("feedbacksid", store.nextId(), "requestid", requestid,
					"companyid", companyid, "replyprice", -1));
		}
		return Json.ok(null, "发布成功");
	}

	/** A ZixunRecordEntity of a consultation. */
	JSONObject record(JSONObject advisory) {
		int isnew = 0;
		for (JSONObject f : Store.where(store.feedbacks, "requestid", advisory.getInt("requestid"))) {
			if (!unread(f.getInt("feedbacksid")).isEmpty()) {
				isnew = 1;
			}
		}
		JSONObject r = Json.pick(advisory, "requestid", "title", "question", "datetime");
		r.put("isnewmessage", isnew);
		return r;
	}

	/** username, nownum, nowpage, historynum, historypage -> {nowadvisory, oldadvisory}, newest first. */
	Object advisoryList(Request req) {
		User user = req.caller();
		if (user == null) {
			return Json.failure("请先登录");
		}
		List<JSONObject> now = new ArrayList<>();
		List<JSONObject> old = new ArrayList<>();
		List<JSONObject> mine = Store.where(store.advisories, "username", user.username);
		for (int i = mine.size() - 1; i >= 0; i--) {
			JSONObject a = mine.get(i);
			if (!isHistory(a)) {
				now.add(record(a));
			} else if (!a.optBoolean("cleared")) {
				old.add(record(a));
			}
		}
		return Json.ok(Json.obj(
				"nowadvisory", Store.page(now, req.intParam("nownum", 0), req.intParam("nowpage", 0)),
				"oldadvisory", Store.page(old, req.intParam("historynum", 0), req.intParam("historypage", 0))));
	}

	/** username -> the user's history is cleared (current consultations stay). */
	Object clearHistory(Request req) {
		User user = req.caller();
		if (user == null) {
			return Json.failure("请先登录");
		}
		for (JSONObject a : Store.where(store.advisories, "username", user.username)) {
			if (isHistory(a)) {
				a.put("cleared", true);
			}
		}
		return Json.ok(null, "清空成功");
	}

	/** requestid -> ZixunResponseDTO: one row a merchant asked, with its last message and price. */
	Object advisory(Request req) {
		User user = req.caller();
		JSONObject advisory = Store.find(store.advisories, "requestid", req.intParam("requestid", 0));
		if (advisory == null || user == null || !user.username.equals(advisory.getString("username"))) {
			return Json.failure("咨询不存在");
		}
		JSONArray rows = new JSONArray();
		for (JSONObject f : Store.where(store.feedbacks, "requestid", advisory.getInt("requestid"))) {
			int feedbacksid = f.getInt("feedbacksid");
			JSONObject merchant = store.merchant(f.getInt("companyid"));
			List<JSONObject> chat = Store.where(store.feedbackDetails, "feedbacksid", feedbacksid);
			JSONObject last = chat.isEmpty() ? null : chat.get(chat.size() - 1);
			rows.put(Json.obj("feedbacksid", feedbacksid, "replyprice", f.get("replyprice"),
					"companyid", merchant.getInt("companyid"), "logo", merchant.getString("companylogo"),
					"companytelphone", merchant.getString("companytelphone"),
					"lastcontent", last == null ? "" : last.getString("feedbackscontent"),
					"lasttime", last == null ? "" : last.getString("operatetime"),
					"lastname", last == null ? merchant.getString("companyname") : last.getString("name"),
					"unreadnum", unread(feedbacksid).size()));
		}
		return Json.ok(rows);
	}

	/** feedbacksid -> object: the merchant's price as text, "-1" when none yet. */
	Object price(Request req) {
		JSONObject feedback = ownFeedback(req.caller(), req.intParam("feedbacksid", 0));
		if (feedback == null) {
			return Json.failure("咨询不存在");
		}
		return Json.ok(String.valueOf(feedback.get("replyprice")));
	}

	/**
	 * feedbacksid, page, num -> ZixunMessageDTO, oldest first: page 0 is the newest num messages; a later
	 * page is the DETAIL_PAGE messages before the num the app already shows. The merchant's replies count
	 * as read from then on.
	 */
	Object chat(Request req) {
		int feedbacksid = req.intParam("feedbacksid", 0);
		if (ownFeedback(req.caller(), feedbacksid) == null) {
			return Json.failure("咨询不存在");
		}
		List<JSONObject> chat = Store.where(store.feedbackDetails, "feedbacksid", feedbacksid);
		int page = req.intParam("page", 0);
		int num = Math.max(0, req.intParam("num", DETAIL_PAGE));
		int end = page == 0 ? chat.size() : Math.max(0, chat.size() - num);
		int size = page == 0 ? num : DETAIL_PAGE;
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, end - size); i < end; i++) {
			out.put(chat.get(i));
		}
		for (JSONObject m : unread(feedbacksid)) {
			m.put("read", true);
		}
		return Json.ok(out);
	}

	/** feedbacksid, feedbackscontent -> the user's message in that chat. */
	Object reply(Request req) {
		User user = req.caller();
		JSONObject feedback = ownFeedback(user, req.intParam("feedbacksid", 0));
		if (feedback == null) {
			return Json.failure("咨询不存在");
		}
		String content = req.param("feedbackscontent", "").trim();
		if (content.isEmpty()) {
			return Json.failure("内容不能为空");
		}
		JSONObject message = Json.obj("feedbacksdetailid", store.nextId(), "feedbacksid", feedback.getInt("feedbacksid"),
				"feedbackscontent", content, "isreply", 0, "name", user.nickname, "operatetime", now());
		store.feedbackDetails.add(message);
		return Json.ok(message);
	}

	// ---------------------------------------------------------------- the merchants' side

	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Every open consultation with, per asked merchant, its chat and a form to reply, offer a price or close. */
	Object merchantPage(Request req) {
		return page(null);
	}

	String page(String notice) {
		StringBuilder b = new StringBuilder();
		b.append("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>商家咨询回复</title></head><body>");
		b.append("<h1>商家咨询回复</h1>");
		if (notice != null) {
			b.append("<p><b>").append(html(notice)).append("</b></p>");
		}
		for (int i = store.advisories.size() - 1; i >= 0; i--) {
			JSONObject a = store.advisories.get(i);
			if (isHistory(a)) {
				continue;
			}
			b.append("<h2>").append(html(a.getString("title"))).append("</h2><p>")
					.append(html(a.getString("question"))).append(" (").append(html(a.getString("datetime"))).append(")</p>");
			for (JSONObject f : Store.where(store.feedbacks, "requestid", a.getInt("requestid"))) {
				JSONObject merchant = store.merchant(f.getInt("companyid"));
				b.append("<h3>").append(html(merchant.getString("companyname"))).append(" — 报价 ")
						.append(f.get("replyprice")).append("</h3><ul>");
				for (JSONObject m : Store.where(store.feedbackDetails, "feedbacksid", f.getInt("feedbacksid"))) {
					b.append("<li>").append(html(m.getString("name"))).append(": ")
							.append(html(m.getString("feedbackscontent"))).append("</li>");
				}
				b.append("</ul><form method=\"post\" action=\"advisoryreply.action\">")
						.append("<input type=\"hidden\" name=\"feedbacksid\" value=\"").append(f.getInt("feedbacksid")).append("\">")
						.append("回复 <input name=\"content\"> 报价 <input name=\"price\" size=\"6\"> ")
						.append("<button>发送</button></form>");
			}
			b.append("<form method=\"post\" action=\"advisoryreply.action\">")
					.append("<input type=\"hidden\" name=\"close\" value=\"").append(a.getInt("requestid")).append("\">")
					.append("<button>结束咨询</button></form>");
		}
		return b.append("</body></html>").toString();
	}

	/**
	 * feedbacksid, content, price: the merchant's reply (pushed to the user) and/or price; or close = a
	 * requestid: that consultation ends (it moves to the user's history).
	 */
	Object merchantReply(Request req) {
		int close = req.intParam("close", 0);
		if (close != 0) {
			JSONObject advisory = Store.find(store.advisories, "requestid", close);
			if (advisory == null) {
				return page("咨询不存在");
			}
			advisory.put("closed", true);
			return page("已结束咨询");
		}
		JSONObject feedback = Store.find(store.feedbacks, "feedbacksid", req.intParam("feedbacksid", 0));
		if (feedback == null) {
			return page("咨询不存在");
		}
		String price = req.param("price", "").trim();
		String content = req.param("content", "").trim();
		if (price.isEmpty() && content.isEmpty()) {
			return page("请填写回复或报价");
		}
		if (!price.isEmpty()) {
			try {
				float value = Float.parseFloat(price);
				if (value < 0) {
					return page("报价不能为负");
				}
				feedback.put("replyprice", value);
			} catch (NumberFormatException e) {
				return page("报价不是数字");
			}
		}
		if (!content.isEmpty()) {
			JSONObject merchant = store.merchant(feedback.getInt("companyid"));
			JSONObject advisory = Store.find(store.advisories, "requestid", feedback.getInt("requestid"));
			JSONObject message = Json.obj("feedbacksdetailid", store.nextId(), "feedbacksid", feedback.getInt("feedbacksid"),
					"feedbackscontent", content, "isreply", 1, "name", merchant.getString("companyname"),
					"operatetime", now());
			store.feedbackDetails.add(message);
			String to = advisory.getString("username");
			store.messages.add(Json.obj("to", to, "kind", "advisory", "read", false,
					"feedbacksid", feedback.getInt("feedbacksid"), "body", message));
			xmpp.push(to, "advisoryreply", message.toString());
		}
		return page("已发送");
	}
}
