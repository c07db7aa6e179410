/*
 * Wraps a copy of a payload Bundle. fromJson and toJson move it through JSON for storage, and
 * fromJson turns every value into a string, so a number saved as 5 reads back as "5".
 */
package com.pushwoosh.notification;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A push's payload: "title" is its text, "header" its optional header, "u" its custom data. */
public class PushMessage {
	private final Bundle bundle;

	public PushMessage(Bundle bundle) {
		this.bundle = new Bundle(bundle);
	}

	public static PushMessage fromJson(JSONObject json) {
		Bundle bundle = new Bundle();
		for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
			String key = keys.next();
			// A JSON null keeps the key with a null value rather than the text "null".
			bundle.putString(key, json.isNull(key) ? null : json.optString(key));
		}
		return new PushMessage(bundle);
	}

	public String getMessage() {
		return bundle.getString("title");
	}

	public String getHeader() {
		return bundle.getString("header");
	}

	public JSONObject toJson() {
		Map<String, Object> entries = new HashMap<>();
		for (String key : bundle.keySet()) {
			entries.put(key, bundle.get(key));
		}
		return new JSONObject(entries);
	}

	public Bundle toBundle() {
		return new Bundle(bundle);
	}
}
