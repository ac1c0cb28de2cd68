// Stand-in for the app's server (http://www.app-server.example/zhongxins/): the answer envelope and JSON helpers.
package com.galrania.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;

/**
 * The envelope every endpoint answers: {"status":200,"result":...,"object":...,"message":"..."}
 * (the app's AppType: isScOk is status 200; isDataNotFound is status 200 and result 303;
 * isDataFailure is status not 200 and result 301; isDataConflict is status not 200 and result 302).
 *
 * How the app reads it (framework/util2/JsonUtil): each public field of the DTO/entity is read from
 * the key equal to the field's name LOWERCASED, always with Android's getString, then built with
 * the field type's String constructor. So:
 * - keys are the lowercased field names (joinGroupUsers -> "joingroupusers");
 * - numbers may be JSON numbers (getString turns them into text), but an int field must get an
 *   integer ("1", never "1.0": new Integer("1.0") fails and the field keeps its default);
 *   a boolean field must get true/false; a String field may get a number;
 * - a missing key or an empty string leaves the field as it was; JSON null becomes the text "null"
 *   (e.g. the version check tests object "null" for "no update", so send object null explicitly);
 * - a list field (ArrayList) gets a JSON array; a nested object gets a JSON object.
 */
public class Json {

	/** status 200, result 200, the object (null gives JSON null). */
	public static JSONObject ok(Object object) {
		return envelope(200, 200, object, "");
	}

	public static JSONObject ok(Object object, String message) {
		return envelope(200, 200, object, message);
	}

	/** status 200, result 303: nothing found (isDataNotFound). */
	public static JSONObject notFound(String message) {
		return envelope(200, 303, null, message);
	}

	/** status 400, result 301 (isDataFailure), e.g. a wrong password. */
	public static JSONObject failure(String message) {
		return envelope(400, 301, null, message);
	}

	/** status 400, result 302 (isDataConflict), e.g. a phone already registered. */
	public static JSONObject conflict(String message) {
		return envelope(400, 302, null, message);
	}

	public static JSONObject error(int status, int result, String message) {
		return envelope(status, result, null, message);
	}

	public static JSONObject envelope(int status, int result, Object object, String message) {
		JSONObject o = new JSONObject();
		o.put("status", status);
		o.put("result", result);
		o.put("object", object == null ? JSONObject.NULL : object);
		o.put("message", message == null ? "" : message);
		return o;
	}

	/** An object from key, value pairs: obj("a", 1, "b", "x"). */
	public static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			o.put((String) keysAndValues[i], v == null ? JSONObject.NULL : v);
		}
		return o;
	}

	/** A copy of the given keys of src (keys src lacks are left out). */
	public static JSONObject pick(JSONObject src, String... keys) {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			if (src.has(k)) {
				o.put(k, src.get(k));
			}
		}
		return o;
	}

	/** An array of the given keys of each record. */
	public static JSONArray pickAll(Collection<JSONObject> records, String... keys) {
		JSONArray a = new JSONArray();
		for (JSONObject r : records) {
			a.put(pick(r, keys));
		}
		return a;
	}
}
