// Stand-in for the app's server (http://www.app-server.example/zhongxins/): the discount day (天天优惠).
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * app/appdayprivilegelist.action, app/daycategoty.action, app/dayprivilegebycategory.action and
 * entry/dayprivilegeads.action, an offer's web page.
 */
public class YouhuiApi implements Api {

	private final Store store;

	public YouhuiApi(Store store) {
		this.store = store;
	}

	@Override
	public void register(Router router) {
		router.add("app/appdayprivilegelist.action", this::list);
		router.add("app/daycategoty.action", this::categories);
		router.add("app/dayprivilegebycategory.action", this::byCategory);
		router.add("entry/dayprivilegeads.action", this::offerPage);
	}

	/** GET dayprivilegeid -> the offer's web page (HTML): its title and content. */
	Object offerPage(Request req) {
		return MerchantApi.titledPage(Store.find(store.dayPrivileges, "dayprivilegeid", req.intParam("dayprivilegeid", 0)),
				"没有此优惠");
	}

	/** cityid, page, num -> YouhuiDTO: one page of the city's offers; 303 (an empty list) past the last. */
	Object list(Request req) {
		return page(Store.where(store.dayPrivileges, "cityid", req.intParam("cityid", 0)), req);
	}

	/** cityid, daycategoryid, page, num -> YouhuiDTO: as list, of one category. */
	Object byCategory(Request req) {
		return page(Store.where(Store.where(store.dayPrivileges, "cityid", req.intParam("cityid", 0)),
				"daycategoryid", req.intParam("daycategoryid", 0)), req);
	}

	/** -> YouHuiCategoriesDTO: the discount-day categories {daycategoryid, categoryname}. */
	Object categories(Request req) {
		JSONArray out = Json.pickAll(store.dayCategories, "daycategoryid", "categoryname");
		return out.isEmpty() ? Json.notFound("暂无分类") : Json.ok(out);
	}

	private Object page(List<JSONObject> offers, Request req) {
		JSONArray rows = new JSONArray();
		for (JSONObject d : SearchApi.page(offers, req.intParam("page", 0), req.intParam("num", 16))) {
			JSONObject o = Json.pick(d, "dayprivilegeid", "companyid", "title", "picpath", "adslink");
			JSONObject area = store.area(d.optInt("areaid"));
			o.put("areaname", area == null ? "" : area.getString("areaname"));
			rows.put(o);
		}
		return rows.isEmpty() ? Json.envelope(200, 303, rows, "没有更多优惠") : Json.ok(rows);
	}
}
