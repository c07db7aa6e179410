// Stand-in for Google Play services' InstanceID (the GCM push token service, which is not served here):
// issues a random token per sender id, kept in its own SharedPreferences until deleted.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
	private final SharedPreferences prefs;

	private InstanceID(Context context) {
		prefs = context.getSharedPreferences("instance_id_stand_in", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getToken(String authorizedEntity, String scope) throws IOException {
		if (!prefs.contains(checked(authorizedEntity))) {
			prefs.edit().putString(authorizedEntity, UUID.randomUUID().toString()).apply();
		}
		return prefs.getString(authorizedEntity, null);
	}

	public void deleteToken(String authorizedEntity, String scope) throws IOException {
		prefs.edit().remove(checked(authorizedEntity)).apply();
	}

	private static String checked(String senderId) throws IOException {
		if (senderId == null || senderId.isEmpty()) {
			throw new IOException("INVALID_SENDER");
		}
		return senderId;
	}
}
