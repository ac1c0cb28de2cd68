/*
 * Declares three ways to build an AppType subtype: from raw bytes, from a parsed JSONObject, or
 * from JSON text.
 */
package com.galrania.framework.common;

import org.json.JSONObject;

public interface Parser<T extends AppType> {

	T parse(byte[] data);

	T parse(JSONObject jso);

	T parse(String json);

}
