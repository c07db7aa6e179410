/*
 * Holds a JSON object of tags, and toJson returns that same instance.
 */
package com.pushwoosh.tags;

import org.json.JSONObject;

public class TagsBundle {
	private final JSONObject json;

	TagsBundle(JSONObject json) {
		this.json = json;
	}

	public JSONObject toJson() {
		return json;
	}
}
