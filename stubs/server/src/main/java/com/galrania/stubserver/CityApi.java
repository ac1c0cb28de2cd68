// Stand-in for the app's server (http://www.app-server.example/zhongxins/): the city of a position or an address, and the city list.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * entry/geocoder.action, entry/ip.action and entry/getcities.action. Cities' centres and the
 * address ranges of cities are in data.json (citycenters, ipcities); the city list's version is
 * citiesversion.
 */
public class CityApi implements Api {

	/** A position farther than this (in degrees) from every city's centre is in no known city. */
	static final double MAX_DISTANCE = 1.0;

	private final Store store;

	public CityApi(Store store) {
		this.store = store;
	}

	@Override
	public void register(Router router) {
		router.add("entry/geocoder.action", this::geocoder);
		router.add("entry/ip.action", this::ip);
		router.add("entry/getcities.action", this::cities);
	}

	/** A city as the app's CityEntity {cityname, citycode, cityid, areas}. */
	static JSONObject cityEntity(JSONObject city) {
		return Json.pick(city, "cityname", "citycode", "cityid", "areas");
	}

	/** lat, lng -> CurrentCityDTO: the city whose centre is nearest; 303 when none is near. */
	Object geocoder(Request req) {
		double lat;
		double lng;
		try {
			lat = Double.parseDouble(req.param("lat", ""));
			lng = Double.parseDouble(req.param("lng", ""));
		} catch (NumberFormatException e) {
			return Json.failure("位置无效");
		}
		JSONObject nearest = null;
		double best = MAX_DISTANCE;
		for (JSONObject c : Store.list(store.data, "citycenters")) {
			double d = Math.hypot(c.getDouble("lat") - lat, c.getDouble("lng") - lng);
			if (d <= best) {
				best = d;
				nearest = c;
			}
		}
		JSONObject city = nearest == null ? null : store.city(nearest.getInt("cityid"));
		return city == null ? Json.notFound("未找到所在城市") : Json.ok(cityEntity(city));
	}

	/** The caller's address -> CurrentCityDTO: the city of the first address range it falls in; 303 otherwise. */
	Object ip(Request req) {
		String address = req.remoteAddress();
		for (JSONObject range : Store.list(store.data, "ipcities")) {
			if (address.startsWith(range.getString("prefix"))) {
				JSONObject city = store.city(range.getInt("cityid"));
				if (city != null) {
					return Json.ok(cityEntity(city));
				}
			}
		}
		return Json.notFound("未找到所在城市");
	}

	/** version -> CityDTO {version, provinces}; result 304 when the app's version is current. */
	Object cities(Request req) {
		String version = store.data.optString("citiesversion", "1");
		if (version.equals(req.param("version", ""))) {
			return Json.envelope(200, 304, null, "城市列表无更新");
		}
		JSONArray provinces = new JSONArray();
		for (JSONObject p : store.provinces) {
			JSONArray cities = new JSONArray();
			for (JSONObject c : Store.list(p, "cities")) {
				cities.put(cityEntity(c));
			}
			provinces.put(Json.obj("provinceid", p.getInt("provinceid"), "provincename", p.getString("provincename"),
					"prvincecode", p.getString("prvincecode"), "cities", cities));
		}
		return Json.ok(Json.obj("version", version, "provinces", provinces));
	}
}
