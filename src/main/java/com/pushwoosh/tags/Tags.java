/*
 * Turns a JSON object into a TagsBundle that holds that same object.
 */
package com.pushwoosh.tags;

import org.json.JSONObject;

public final class Tags {
	public static TagsBundle fromJson(JSONObject json) {
		return new TagsBundle(json);
	}
}
