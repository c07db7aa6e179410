/*
 * Holds whether push broadcasts are enabled, read once from the app manifest's meta-data when
 * DeprecatedPlugin.init runs.
 */
package com.pushwoosh.deprecated;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PushBroadcastConfig {
	/**
	 * Stays true unless loadFlag finds meta-data that sets it otherwise.
	 */
	private static boolean broadcastPushEnabled = true;

	static void loadFlag(Context context) {
		try {
			if (context == null) {
				return;
			}

			String packageName = context.getPackageName();
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo app = packageManager.getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			if (bundle != null) {
				// An absent PW_BROADCAST_PUSH key yields true; setting it to false in the manifest
				// turns the flag off.
				broadcastPushEnabled = bundle.getBoolean("PW_BROADCAST_PUSH", true);
			}
		} catch (PackageManager.NameNotFoundException e) {
			//do nothing
		}
	}

	public static boolean isBroadcastPushEnabled() {
		return broadcastPushEnabled;
	}

}
