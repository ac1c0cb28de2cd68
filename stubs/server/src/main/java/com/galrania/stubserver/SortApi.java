// Stand-in for the app's server (http://www.app-server.example/zhongxins/): merchants by category (the sort tab).
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * app/companybycategory.action.
 */
public class SortApi implements Api {

	private final Store store;

	public SortApi(Store store) {
		this.store = store;
	}

	@Override
	public void register(Router router) {
		router.add("app/companybycategory.action", this::byCategory);
	}

	/**
	 * cityid, categoryid (0 = all), areaid (0 = all), page, num -> CategotyMerchantDTO
	 * {advertisements: the city's carousel ads of merchants in the category, companies: one page by
	 * category rank}; 303 (empty companies) past the last page.
	 */
	Object byCategory(Request req) {
		int categoryid = req.intParam("categoryid", 0);
		int areaid = req.intParam("areaid", 0);
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject m : Store.where(store.merchants, "cityid", req.intParam("cityid", 0))) {
			if ((categoryid <= 0 || m.optInt("categoryid") == categoryid) && (areaid <= 0 || m.optInt("areaid") == areaid)) {
				found.add(m);
			}
		}
		found.sort((a, b) -> a.optInt("categoryrank") - b.optInt("categoryrank"));
		JSONArray companies = new JSONArray();
		for (JSONObject m : SearchApi.page(found, req.intParam("page", 0), req.intParam("num", 10))) {
			companies.put(SearchApi.merchantEntity(store, m, req.user()));
		}
		JSONArray ads = new JSONArray();
		for (JSONObject ad : Store.where(store.advertisements, "cityid", req.intParam("cityid", 0))) {
			JSONObject m = store.merchant(ad.optInt("companyid"));
			if ("B1".equals(ad.optString("billboard")) && m != null
					&& (categoryid <= 0 || m.optInt("categoryid") == categoryid)) {
				ads.put(Json.pick(ad, "advertisinglink", "advertisingimage", "companyid", "advertisementid"));
			}
		}
		JSONObject object = Json.obj("advertisements", ads, "companies", companies);
		return companies.isEmpty() ? Json.envelope(200, 303, object, "没有更多商家") : Json.ok(object);
	}
}
