// Stand-in for the app's server (http://www.app-server.example/zhongxins/): the attention tab's endpoints.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Followed categories and business dynamics: app/attentioncategorylist.action, app/categorydynamic.action,
 * app/delattentioncategory.action, app/companydynamic.action, app/attentioncategory.action; and the
 * category and merchant lists to pick from (also used to choose the merchants a consultation asks):
 * app/categoty.action, app/comapnyattention.action. Follows of categories live in Store.followedCategories,
 * follows of merchants in Store.follows (written by the merchant area: app/attention.action,
 * app/delattention.action). Pages are 0-based, num rows each; an empty page is 303.
 */
public class AttentionApi implements Api {

	static final int PAGE_SIZE = 10;

	private final Store store;

	public AttentionApi(Store store) {
		this.store = store;
	}

	@Override
	public void register(Router router) {
		router.add("app/attentioncategorylist.action", this::followedCategoryList);
		router.add("app/categorydynamic.action", this::categoryDynamic);
		router.add("app/delattentioncategory.action", this::unfollowCategory);
		router.add("app/companydynamic.action", this::companyDynamic);
		router.add("app/categoty.action", this::categories);
		router.add("app/attentioncategory.action", this::followCategories);
		router.add("app/comapnyattention.action", this::categoryMerchants);
	}

	/** The plain username of the token's user, else of the username parameter; null for a guest. */
	String username(Request req) {
		User user = req.caller();
		return user == null ? null : user.username;
	}

	/** A user's followed categories (categoryid -> attentionid); empty for a guest. */
	Map<Integer, Integer> followedCategories(String username) {
		Map<Integer, Integer> m = username == null ? null : store.followedCategories.get(username);
		return m == null ? new LinkedHashMap<>() : m;
	}

	/** A user's followed merchants (companyid -> attentionid); empty for a guest. */
	Map<Integer, Integer> follows(String username) {
		Map<Integer, Integer> m = username == null ? null : store.follows.get(username);
		return m == null ? new LinkedHashMap<>() : m;
	}

	/** The page'th block of num records (num from the request, default 10), newest update first if asked. */
	static List<JSONObject> page(Request req, List<JSONObject> records, boolean newestFirst) {
		List<JSONObject> sorted = new ArrayList<>(records);
		if (newestFirst) {
			sorted.sort(Comparator.comparing((JSONObject m) -> m.optString("updatetime")).reversed());
		}
		int num = req.intParam("num", PAGE_SIZE);
		int from = req.intParam("page", 0) * num;
		if (num <= 0 || from < 0 || from >= sorted.size()) {
			return new ArrayList<>();
		}
		return sorted.subList(from, Math.min(from + num, sorted.size()));
	}

	JSONObject category(JSONObject c, int attentionid) {
		return Json.obj("categoryid", c.getInt("categoryid"), "categoryname", c.getString("categoryname"),
				"image", c.getString("image"), "attentionid", attentionid);
	}

	/** username, cityid -> CategotyDTO: the user's followed categories in the order followed; 303 when none. */
	Object followedCategoryList(Request req) {
		JSONArray out = new JSONArray();
		for (Map.Entry<Integer, Integer> e : followedCategories(username(req)).entrySet()) {
			JSONObject c = store.category(e.getKey());
			if (c != null) {
				out.put(category(c, e.getValue()));
			}
		}
		return out.isEmpty() ? Json.notFound("暂无关注的行业") : Json.ok(out);
	}

	/** categoryid, cityid, page, num -> MerchantDTO: a page of the category's merchants in the city. */
	Object categoryDynamic(Request req) {
		List<JSONObject> merchants = Store.where(Store.where(store.merchants, "categoryid", req.param("categoryid")),
				"cityid", req.param("cityid"));
		JSONArray out = new JSONArray();
		for (JSONObject m : page(req, merchants, true)) {
			JSONObject area = store.area(m.optInt("areaid"));
			out.put(Json.obj("companyid", m.getInt("companyid"), "companyname", m.getString("companyname"),
					"advertising", m.optString("advertising"), "areaname", area == null ? "" : area.getString("areaname"),
					"updatetime", m.optString("updatetime")));
		}
		return out.isEmpty() ? Json.notFound("暂无更多商家") : Json.ok(out);
	}

	/** attentionid (one of the user's follows) -> unfollows that category; fails for another's or an unknown id. */
	Object unfollowCategory(Request req) {
		int attentionid = req.intParam("attentionid", 0);
		if (followedCategories(username(req)).values().remove(attentionid)) {
			return Json.ok(null, "已取消关注");
		}
		return Json.failure("关注不存在");
	}

	/** username, page, num, cityid -> CompanyDynamicsDTO: a page of the user's followed merchants. */
	Object companyDynamic(Request req) {
		Map<Integer, Integer> follows = follows(username(req));
		List<JSONObject> merchants = new ArrayList<>();
		for (Integer companyid : follows.keySet()) {
			JSONObject m = store.merchant(companyid);
			if (m != null) {
				merchants.add(m);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject m : page(req, merchants, true)) {
			out.put(Json.obj("companyid", m.getInt("companyid"), "companyname", m.getString("companyname"),
					"updatetime", m.optString("updatetime"), "advertising", m.optString("advertising"),
					"attentionid", follows.get(m.getInt("companyid"))));
		}
		return out.isEmpty() ? Json.notFound("暂无商家动态") : Json.ok(out);
	}

	/** username, cityid -> CategotyDTO: every category, attentionid = the user's follow of it or 0. */
	Object categories(Request req) {
		Map<Integer, Integer> followed = followedCategories(username(req));
		JSONArray out = new JSONArray();
		for (JSONObject c : store.categories) {
			Integer attentionid = followed.get(c.getInt("categoryid"));
			out.put(category(c, attentionid == null ? 0 : attentionid));
		}
		return out.isEmpty() ? Json.notFound("暂无分类") : Json.ok(out);
	}

	/** username, categoryid ("3,7") -> follows those categories; failure for a guest or no known category. */
	Object followCategories(Request req) {
		String username = username(req);
		if (username == null) {
			return Json.failure("请先登录");
		}
		Map<Integer, Integer> followed = store.followedCategories.computeIfAbsent(username, k -> new LinkedHashMap<>());
		int added = 0;
		for (String id : req.param("categoryid", "").split(",")) {
			try {
				int categoryid = Integer.parseInt(id.trim());
				if (store.category(categoryid) != null) {
					if (!followed.containsKey(categoryid)) {
						followed.put(categoryid, store.nextId());
					}
					added++;
				}
			} catch (NumberFormatException e) {
				// not a category id
			}
		}
		return added == 0 ? Json.failure("请选择行业") : Json.ok(null, "关注成功");
	}

	/**
	 * username, categoryid, page, num (cityid when given) -> MerchantDTO: a page of the category's merchants in the store's order,
	 * attentionid = the user's follow of each or 0.
	 */
	Object categoryMerchants(Request req) {
		Map<Integer, Integer> follows = follows(username(req));
		List<JSONObject> merchants = Store.where(store.merchants, "categoryid", req.param("categoryid"));
		if (req.param("cityid") != null) {
			merchants = Store.where(merchants, "cityid", req.param("cityid"));
		}
		JSONArray out = new JSONArray();
		for (JSONObject m : page(req, merchants, false)) {
			Integer attentionid = follows.get(m.getInt("companyid"));
			out.put(Json.obj("companyid", m.getInt("companyid"), "companyname", m.getString("companyname"),
					"companylogo", m.optString("companylogo"), "companytitle", m.optString("companytitle"),
					"companyupdatetime", m.optString("updatetime"), "advertising", m.optString("advertising"),
					"attentionid", attentionid == null ? 0 : attentionid));
		}
		return out.isEmpty() ? Json.notFound("该分类暂无商家") : Json.ok(out);
	}
}
