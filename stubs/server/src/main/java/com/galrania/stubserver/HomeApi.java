// Stand-in for the app's server (http://www.app-server.example/zhongxins/): the home page and the message counts.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * app/homepage.action, app/homepagegetmore.action and app/getcounts.action; entry/advertise.action is an ad's web
 * page; admin/advertisement.html shows an ad's clicks.
 */
public class HomeApi implements Api {

	/** The home page's billboards in the order shown: carousel, six slots, list. */
	static final String[] BILLBOARDS = { "B1", "B31", "B32", "B33", "B34", "B35", "B36", "B4" };
	/** Rows of the B4 list on the first page (the app pages on with num=10). */
	static final int PAGE_SIZE = 10;

	private final Store store;

	public HomeApi(Store store) {
		this.store = store;
	}

	@Override
	public void register(Router router) {
		router.add("app/homepage.action", this::homePage);
		router.add("app/getcounts.action", this::counts);
		router.add("app/homepagegetmore.action", this::homePageMore);
		router.add("admin/advertisement.html", this::advertisementPage);
		router.add("entry/advertise.action", this::advertisePage);
	}

	/** GET adsmanagerid (an advertisementid) -> the ad's web page (HTML): its title and content. */
	Object advertisePage(Request req) {
		return MerchantApi.titledPage(store.advertisement(req.intParam("adsmanagerid", 0)), "没有此广告");
	}

	/** GET advertisementid: an operator's page with the ad's click count (entry/advertisementrecord.action counts). */
	Object advertisementPage(Request req) {
		JSONObject ad = store.advertisement(req.intParam("advertisementid", 0));
		if (ad == null) {
			return "<html><head><meta charset=\"utf-8\"><title>广告</title></head><body><p>没有此广告</p></body></html>";
		}
		return "<html><head><meta charset=\"utf-8\"><title>广告</title></head><body>"
				+ "<p>广告 " + ad.getInt("advertisementid") + " 点击：<span id=\"clicks\">" + ad.optInt("clicks")
				+ "</span></p></body></html>";
	}

	/** The ads of a city's billboard, as AdEntity. */
	JSONArray ads(int cityid, String billboard) {
		JSONArray out = new JSONArray();
		for (JSONObject ad : Store.where(store.advertisements, "cityid", cityid)) {
			if (billboard.equals(ad.optString("billboard"))) {
				out.put(Json.pick(ad, "advertisinglink", "advertisingimage", "companyid", "advertisementid"));
			}
		}
		return out;
	}

	/** cityid (username) -> HomePageDTO {billboards, rolltitles, categories}; 303 for a city with nothing. */
	Object homePage(Request req) {
		int cityid = req.intParam("cityid", 0);
		JSONArray billboards = new JSONArray();
		for (String name : BILLBOARDS) {
			JSONArray ads = ads(cityid, name);
			if ("B4".equals(name)) {
				JSONArray first = new JSONArray();
				for (int i = 0; i < ads.length() && i < PAGE_SIZE; i++) {
					first.put(ads.get(i));
				}
				ads = first;
			}
			if (!ads.isEmpty()) {
				billboards.put(Json.obj("billboardname", name, "advertisements", ads));
			}
		}
		JSONArray rolltitles = Json.pickAll(Store.where(store.rolltitles, "cityid", cityid), "rollertitle");
		if (billboards.isEmpty() && rolltitles.isEmpty()) {
			return Json.notFound("该城市暂无信息");
		}
		JSONArray categories = new JSONArray();
		for (JSONObject c : store.categories) {
			categories.put(Json.obj("categoryid", c.getInt("categoryid"), "categoryname", c.getString("categoryname"),
					"image", c.getString("image"), "attentionid", 0));
		}
		return Json.ok(Json.obj("billboards", billboards, "rolltitles", rolltitles, "categories", categories));
	}

	/**
	 * cityid, page, num -> HomeBottomAdDTO {billboards: [B4 with the page's ads]}: the B4 rows after the
	 * home page's first PAGE_SIZE, num a page; 303 past the last.
	 */
	Object homePageMore(Request req) {
		JSONArray ads = ads(req.intParam("cityid", 0), "B4");
		int num = Math.max(1, req.intParam("num", PAGE_SIZE));
		int from = PAGE_SIZE + Math.max(0, req.intParam("page", 0)) * num;
		JSONArray rows = new JSONArray();
		for (int i = from; i < ads.length() && i < from + num; i++) {
			rows.put(ads.get(i));
		}
		if (rows.isEmpty()) {
			return Json.notFound("没有更多广告");
		}
		return Json.ok(Json.obj("billboards", new JSONArray().put(Json.obj("billboardname", "B4", "advertisements", rows))));
	}

	/** username -> NewestMsgCountDTO: the user's unread group-buy and consultation replies. */
	Object counts(Request req) {
		User user = req.caller();
		int groupbuy = 0;
		int advisory = 0;
		if (user != null) {
			List<JSONObject> mine = Store.where(store.messages, "to", user.username);
			for (JSONObject m : mine) {
				if (!m.optBoolean("read")) {
					if ("groupbuy".equals(m.optString("kind"))) {
						groupbuy++;
					} else if ("advisory".equals(m.optString("kind"))) {
						advisory++;
					}
				}
			}
		}
		return Json.ok(Json.obj("groupbuynewmessage", groupbuy, "feedbacksnewmessage", advisory));
	}
}
