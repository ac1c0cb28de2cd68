// Stand-in for the app's server (http://www.app-server.example/zhongxins/): one merchant, its follows and collects.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Merchant detail (by company id or by collect id), the merchant's web page, follow and unfollow,
 * collect, and the records of a tap on the merchant's website and of a successful share.
 * Writes Store.follows and Store.collects.
 */
public class MerchantApi implements Api {

	private final Store store;

	public MerchantApi(Store store) {
		this.store = store;
	}

	@Override
	public void register(Router router) {
		router.add("app/getcompanydetail.action", this::companyDetail);
		router.add("app/collectdetail.action", this::collectDetail);
		router.add("app/attention.action", this::attention);
		router.add("app/delattention.action", this::delAttention);
		router.add("app/collect.action", this::collect);
		router.add("entry/merchant.action", this::merchantPage);
		router.add("entry/outlinkrecord.action", this::outLinkRecord);
		router.add("entry/sharercord.action", this::shareRecord);
	}

	/** The plain username of the request: its token's user, else the "cipher|key" username parameter's user; null for a guest. */
	String username(Request req) {
		User user = req.caller();
		return user == null ? null : user.username;
	}

	/** The user's followed merchants, companyid -> attentionid (made when absent). */
	Map<Integer, Integer> follows(String username) {
		Map<Integer, Integer> follows = store.follows.get(username);
		if (follows == null) {
			follows = new LinkedHashMap<>();
			store.follows.put(username, follows);
		}
		return follows;
	}

	/** How many users follow the merchant. */
	int followers(int companyid) {
		int n = 0;
		for (Map<Integer, Integer> f : store.follows.values()) {
			if (f.containsKey(companyid)) {
				n++;
			}
		}
		return n;
	}

	/** The user's collect record of the merchant, or null. */
	JSONObject collectOf(String username, int companyid) {
		for (JSONObject c : Store.where(store.collects, "companyid", companyid)) {
			if (c.getString("user").equals(username)) {
				return c;
			}
		}
		return null;
	}

	/** The merchant as MerchantDetailEntity for the user (attentionid, collectionid 0 when none); counts one view. */
	JSONObject detail(JSONObject m, String username) {
		int companyid = m.getInt("companyid");
		m.put("pv", m.optInt("pv") + 1);
		Integer attentionid = username == null ? null : follows(username).get(companyid);
		JSONObject collect = username == null ? null : collectOf(username, companyid);
		return Json.obj("companyid", companyid, "advertising", m.optString("advertising"),
				"companyname", m.optString("companyname"), "logo", m.optString("companylogo"),
				"title", m.optString("companytitle"), "companypv", m.optInt("pv"), "introduce", m.optString("introduce"),
				"companyattentionnum", followers(companyid),
				"companycollectnum", Store.where(store.collects, "companyid", companyid).size(),
				"companyquizzednum", Store.where(store.feedbacks, "companyid", companyid).size(),
				"companyaddress", m.optString("companyaddress"), "companytelphone", m.optString("companytelphone"),
				"attentionid", attentionid == null ? 0 : attentionid,
				"collectionid", collect == null ? 0 : collect.getInt("collectid"),
				"url", m.optString("url"), "categoryrank", m.optInt("categoryrank"));
	}

	/** companyid, username -> MerchantDetailDTO; 303 for an unknown merchant. */
	Object companyDetail(Request req) {
		JSONObject m = store.merchant(req.intParam("companyid", 0));
		if (m == null) {
			return Json.notFound("商家不存在");
		}
		return Json.ok(detail(m, username(req)));
	}

	/** collectid, username -> MerchantDetailDTO of the collected merchant; 303 for a collect the user hasn't. */
	Object collectDetail(Request req) {
		String username = username(req);
		JSONObject c = Store.find(store.collects, "collectid", req.intParam("collectid", 0));
		if (c == null || !c.getString("user").equals(username)) {
			return Json.notFound("收藏不存在");
		}
		JSONObject m = store.merchant(c.getInt("companyid"));
		if (m == null) {
			return Json.notFound("商家不存在");
		}
		return Json.ok(detail(m, username));
	}

	/**
	 * username, companyid (one id, or several joined by commas) -> AttentionAndCollectDTO: [{id}] the
	 * attentionid of each merchant (an already followed one keeps its id). A guest or an unknown
	 * merchant fails.
	 */
	Object attention(Request req) {
		String username = username(req);
		if (username == null) {
			return Json.failure("请先登录");
		}
		String ids = req.param("companyid", "");
		Map<Integer, Integer> follows = follows(username);
		JSONArray out = new JSONArray();
		for (String id : ids.split(",")) {
			int companyid;
			try {
				companyid = Integer.parseInt(id.trim());
			} catch (NumberFormatException e) {
				return Json.failure("商家不存在");
			}
			if (store.merchant(companyid) == null) {
				return Json.failure("商家不存在");
			}
		}
		for (String id : ids.split(",")) {
			int companyid = Integer.parseInt(id.trim());
			Integer attentionid = follows.get(companyid);
			if (attentionid == null) {
				attentionid = store.nextId();
				follows.put(companyid, attentionid);
			}
			out.put(Json.obj("id", attentionid));
		}
		return Json.ok(out, "关注成功");
	}

	/** attentionid (one of the user's follows) -> removed; fails for another's or an unknown id. */
	Object delAttention(Request req) {
		String username = username(req);
		int attentionid = req.intParam("attentionid", 0);
		if (username != null) {
			Map<Integer, Integer> follows = follows(username);
			for (Map.Entry<Integer, Integer> e : follows.entrySet()) {
				if (e.getValue() == attentionid) {
					follows.remove(e.getKey());
					return Json.ok(null, "取消关注成功");
				}
			}
		}
		return Json.failure("关注不存在");
	}

	/** username, companyid -> AttentionAndCollectDTO [{id: collectid}] (a merchant collected before keeps its id). */
	Object collect(Request req) {
		String username = username(req);
		if (username == null) {
			return Json.failure("请先登录");
		}
		int companyid = req.intParam("companyid", 0);
		if (store.merchant(companyid) == null) {
			return Json.failure("商家不存在");
		}
		JSONObject c = collectOf(username, companyid);
		if (c == null) {
			c = Json.obj("collectid", store.nextId(), "user", username, "companyid", companyid,
					"time", System.currentTimeMillis());
			store.collects.add(c);
		}
		return Json.ok(new JSONArray().put(Json.obj("id", c.getInt("collectid"))), "收藏成功");
	}

	/** GET companyid, iscollect, collectid -> the merchant's page (HTML). */
	Object merchantPage(Request req) {
		JSONObject m = store.merchant(req.intParam("companyid", 0));
		if (m == null) {
			return "<html><head><meta charset=\"utf-8\"><title>商家不存在</title></head><body><p>商家不存在</p></body></html>";
		}
		StringBuilder html = new StringBuilder();
		html.append("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(escape(m.optString("companyname"))).append("</title></head><body>");
		html.append("<h2>").append(escape(m.optString("companyname"))).append("</h2>");
		html.append("<p>").append(escape(m.optString("companytitle"))).append("</p>");
		html.append("<img src=\"../upload/").append(escape(m.optString("companylogo"))).append("\" width=\"120\">");
		html.append("<p>").append(escape(m.optString("introduce"))).append("</p>");
		html.append("<p>地址：").append(escape(m.optString("companyaddress"))).append("</p>");
		html.append("<p>电话：").append(escape(m.optString("companytelphone"))).append("</p>");
		if (req.intParam("iscollect", 0) == 1) {
			JSONObject c = Store.find(store.collects, "collectid", req.intParam("collectid", 0));
			if (c != null) {
				html.append("<p>收藏于 ").append(new java.util.Date(c.getLong("time"))).append("</p>");
			}
		}
		html.append("</body></html>");
		return html.toString();
	}

	/** The merchant's website was opened: companyid, username. */
	Object outLinkRecord(Request req) {
		return record(req, "outlink");
	}

	/** The merchant was shared successfully: companyid, username. */
	Object shareRecord(Request req) {
		return record(req, "share");
	}

	Object record(Request req, String type) {
		int companyid = req.intParam("companyid", 0);
		if (store.merchant(companyid) == null) {
			return Json.notFound("商家不存在");
		}
		String username = username(req);
		store.records.add(Json.obj("type", type, "companyid", companyid,
				"username", username != null ? username : req.param("username", ""), "time", System.currentTimeMillis()));
		return Json.ok(null);
	}

	/** A small page of a record's title and content (an ad's, a discount's), or saying missing when there is none. */
	static String titledPage(JSONObject record, String missing) {
		if (record == null) {
			return "<html><head><meta charset=\"utf-8\"><title>" + missing + "</title></head><body><p>" + missing + "</p></body></html>";
		}
		String title = escape(record.optString("title"));
		return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h2>" + title + "</h2><p>" + escape(record.optString("content")) + "</p></body></html>";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
