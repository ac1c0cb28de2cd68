// Stand-in for the app's server (http://www.app-server.example/zhongxins/): the data, in memory.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the server knows, in memory, seeded from data.json (see its shape there: records keep
 * the app's JSON key names). Handlers run holding this object's lock (Router), so plain lists and
 * maps are safe; an area may add its own lists (follows, collects, advisories, group buys ...) here.
 */
public class Store {

	/** An uploaded file, served at upload/NAME. */
	public static class Upload {
		public final String mime;
		public final byte[] bytes;

		public Upload(String mime, byte[] bytes) {
			this.mime = mime;
			this.bytes = bytes;
		}
	}

	/** The seed as read. */
	public final JSONObject data;
	/** {provinceid, provincename, prvincecode, cities:[city]} */
	public final List<JSONObject> provinces = new ArrayList<>();
	/** Every province's cities: {cityid, cityname, citycode, areas:[{areaid, areaname, areacode}]} */
	public final List<JSONObject> cities = new ArrayList<>();
	/** {categoryid, categoryname, image} */
	public final List<JSONObject> categories = new ArrayList<>();
	/**
	 * {companyid, companyname, companytitle, companylogo, categoryid, cityid, areaid, companytelphone,
	 * companyaddress, introduce, advertising, url, pv, categoryrank, updatetime}
	 */
	public final List<JSONObject> merchants = new ArrayList<>();
	/**
	 * {advertisementid, billboard ("start" = launch ad; home: "B1", "B31".."B36", "B4"), cityid,
	 * advertisingimage, advertisinglink (1 = opens merchant companyid, 2 = the ad's web page), companyid,
	 * title, content, clicks}
	 */
	public final List<JSONObject> advertisements = new ArrayList<>();
	/** {cityid, rollertitle} */
	public final List<JSONObject> rolltitles = new ArrayList<>();
	/** Discount-day categories {daycategoryid, categoryname} */
	public final List<JSONObject> dayCategories = new ArrayList<>();
	/** Discount-day offers {dayprivilegeid, daycategoryid, companyid, cityid, areaid, title, picpath, adslink, content} */
	public final List<JSONObject> dayPrivileges = new ArrayList<>();
	/** The newest app {versioncode, apkurl}. */
	public final JSONObject apk;

	public final List<User> users = new ArrayList<>();
	/** token -> user, for tokens handed out at login and register. */
	public final Map<String, User> tokens = new HashMap<>();
	/** token -> when it was handed out (ms); a token older than tokenLifetime is overtime. */
	public final Map<String, Long> tokenTimes = new HashMap<>();
	/** How long a token lasts, in ms (system property token.lifetime in seconds; default 7 days). */
	public long tokenLifetime = Long.getLong("token.lifetime", 7L * 24 * 3600) * 1000;
	/** Uploaded files by name. */
	public final Map<String, Upload> uploads = new HashMap<>();
	/** Statistics posts as they came: {type ("tourist", "advertisement", ...), ..., time}. */
	public final List<JSONObject> records = new ArrayList<>();
	/**
	 * Replies to users, pushed over XMPP: {to (plain username), kind ("advisory" | "groupbuy"),
	 * read (boolean), body (the pushed JSON)}; app/getcounts.action counts the unread ones.
	 */
	public final List<JSONObject> messages = new ArrayList<>();
	/** Consultations {requestid, username (plain), title, question, datetime, closed, cleared}. */
	public final List<JSONObject> advisories = new ArrayList<>();
	/** One per merchant asked in a consultation {feedbacksid, requestid, companyid, replyprice (-1 = none yet)}. */
	public final List<JSONObject> feedbacks = new ArrayList<>();
	/** A consultation's chat with one merchant {feedbacksdetailid, feedbacksid, feedbackscontent, isreply (1 = the merchant), name, operatetime}. */
	public final List<JSONObject> feedbackDetails = new ArrayList<>();
	/**
	 * Followed merchants: plain username -> (companyid -> attentionid), in the order followed; the keys are
	 * the user's followed merchant ids, the attentionid is what app/delattention.action takes. MerchantApi writes it.
	 */
	public final Map<String, Map<Integer, Integer>> follows = new HashMap<>();
	/** Followed categories: plain username -> (categoryid -> attentionid), in the order followed. */
	public final Map<String, Map<Integer, Integer>> followedCategories = new HashMap<>();
	/** Collected merchants: {collectid, user (plain username), companyid, time}. MerchantApi writes it. */
	public final List<JSONObject> collects = new ArrayList<>();

	private int lastId = 100000;

	public Store(JSONObject data) {
		this.data = data;
		for (JSONObject p : list(data, "provinces")) {
			provinces.add(p);
			cities.addAll(list(p, "cities"));
		}
		categories.addAll(list(data, "categories"));
		merchants.addAll(list(data, "merchants"));
		advertisements.addAll(list(data, "advertisements"));
		rolltitles.addAll(list(data, "rolltitles"));
		dayCategories.addAll(list(data, "daycategories"));
		dayPrivileges.addAll(list(data, "dayprivileges"));
		apk = data.getJSONObject("apk");
		for (JSONObject u : list(data, "users")) {
			users.add(User.fromJson(u));
		}
	}

	/** The store seeded from the data.json resource. */
	public static Store load() throws Exception {
		try (InputStream in = Store.class.getResourceAsStream("/data.json")) {
			return new Store(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		}
	}

	/** A new id, unique across the store (larger than every seeded id). */
	public int nextId() {
		return ++lastId;
	}

	/** The records of list whose key equals value (compared as text, so 1 matches "1"). */
	public static List<JSONObject> where(List<JSONObject> list, String key, Object value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : list) {
			if (o.has(key) && String.valueOf(o.get(key)).equals(String.valueOf(value))) {
				out.add(o);
			}
		}
		return out;
	}

	/** The first record of list whose key equals value, or null. */
	public static JSONObject find(List<JSONObject> list, String key, Object value) {
		List<JSONObject> found = where(list, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public JSONObject city(int cityid) {
		return find(cities, "cityid", cityid);
	}

	/** A district {areaid, areaname, areacode} of any city, or null. */
	public JSONObject area(int areaid) {
		for (JSONObject c : cities) {
			JSONObject a = find(list(c, "areas"), "areaid", areaid);
			if (a != null) {
				return a;
			}
		}
		return null;
	}

	public JSONObject category(int categoryid) {
		return find(categories, "categoryid", categoryid);
	}

	public JSONObject merchant(int companyid) {
		return find(merchants, "companyid", companyid);
	}

	public JSONObject advertisement(int advertisementid) {
		return find(advertisements, "advertisementid", advertisementid);
	}

	public User userByPhone(String phone) {
		for (User u : users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	public User userByUsername(String username) {
		for (User u : users) {
			if (u.username.equals(username)) {
				return u;
			}
		}
		return null;
	}

	public User userByToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** Hands out a new token for the user. */
	public String newToken(User user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		tokenTimes.put(token, System.currentTimeMillis());
		return token;
	}

	/** A token handed out longer than tokenLifetime ago. */
	public boolean isTokenOvertime(String token) {
		Long issued = token == null ? null : tokenTimes.get(token);
		return issued != null && System.currentTimeMillis() - issued >= tokenLifetime;
	}

	/** Adds a user with a new id. */
	public User addUser(User user) {
		user.id = nextId();
		users.add(user);
		return user;
	}

	/** Keeps an uploaded file under a new unique name with the given extension; returns the name. */
	public String putUpload(String extension, String mime, byte[] bytes) {
		String name = UUID.randomUUID().toString().replace("-", "") + "." + extension;
		uploads.put(name, new Upload(mime, bytes));
		return name;
	}

	/** The objects of a JSON array member (empty when absent). */
	public static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = o.optJSONArray(key);
		if (a != null) {
			for (int i = 0; i < a.length(); i++) {
				out.add(a.getJSONObject(i));
			}
		}
		return out;
	}

	/** Rows page*num .. page*num+num-1 of a group of a record list (nownum/nowpage or historynum/historypage). */
	public static JSONArray page(List<JSONObject> rows, int num, int page) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, page) * num; num > 0 && i < rows.size() && i < (page + 1) * num; i++) {
			out.put(rows.get(i));
		}
		return out;
	}
}
