// Stand-in for the app's server (http://www.app-server.example/zhongxins/): merchant search.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * app/searching.action.
 */
public class SearchApi implements Api {

	private final Store store;

	public SearchApi(Store store) {
		this.store = store;
	}

	@Override
	public void register(Router router) {
		router.add("app/searching.action", this::search);
	}

	/** A merchant as the app's MerchantEntity (the list rows' fields, the area's name and the caller's follow). */
	static JSONObject merchantEntity(Store store, JSONObject m, User user) {
		JSONObject o = Json.pick(m, "companyid", "companyname", "companylogo", "companytitle", "updatetime",
				"advertising", "pv", "categoryrank");
		JSONObject area = store.area(m.optInt("areaid"));
		o.put("areaname", area == null ? "" : area.getString("areaname"));
		Integer attentionid = null;
		if (user != null && store.follows.get(user.username) != null) {
			attentionid = store.follows.get(user.username).get(m.getInt("companyid"));
		}
		o.put("attentionid", attentionid == null ? 0 : attentionid);
		return o;
	}

	/** Rows page*num .. page*num+num-1 of list (empty past the end). */
	static <T> List<T> page(List<T> list, int page, int num) {
		int from = Math.max(0, page) * Math.max(1, num);
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + Math.max(1, num)));
	}

	/**
	 * cityid, searchcontent, page, num -> SearchResultDTO: the city's merchants whose name, title or
	 * introduction contains the word, most viewed first, one page; 303 (an empty list) past the last.
	 */
	Object search(Request req) {
		String word = req.param("searchcontent", "").trim();
		if (word.isEmpty()) {
			return Json.failure("请输入关键字");
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject m : Store.where(store.merchants, "cityid", req.intParam("cityid", 0))) {
			if (m.optString("companyname").contains(word) || m.optString("companytitle").contains(word)
					|| m.optString("introduce").contains(word)) {
				found.add(m);
			}
		}
		found.sort((a, b) -> b.optInt("pv") - a.optInt("pv"));
		JSONArray rows = new JSONArray();
		for (JSONObject m : page(found, req.intParam("page", 0), req.intParam("num", 10))) {
			rows.put(merchantEntity(store, m, req.user()));
		}
		return rows.isEmpty() ? Json.envelope(200, 303, rows, "没有更多商家") : Json.ok(rows);
	}
}
