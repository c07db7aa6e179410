/*
 * Converts between org.json trees and plain Java maps and lists. jsonToMap and fromJson recurse
 * into each other, so {"a":[1,{"b":null}]} becomes a map whose a is a list holding 1 and a map
 * whose b is null.
 */
package com.pushwoosh.internal.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JsonUtils {

	/** Nested maps become JSON objects, and collections JSON arrays. */
	public static JSONObject mapToJson(Map<String, Object> map) {
		return new JSONObject(map);
	}

	/** Nested JSON objects become maps, and JSON arrays lists. */
	public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
		Map<String, Object> map = new HashMap<>();
		for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, fromJson(json.get(key)));
		}
		return map;
	}

	private static Object fromJson(Object value) throws JSONException {
		if (value instanceof JSONArray) {
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				list.add(fromJson(((JSONArray) value).get(i)));
			}
			return list;
		}
		// JSONObject.NULL becomes Java null, and scalars such as strings and numbers pass through
		// unchanged.
		return value instanceof JSONObject ? jsonToMap((JSONObject) value) : value == JSONObject.NULL ? null : value;
	}
}
