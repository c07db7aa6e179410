/*
 * Holds the application context given to init, which must run before either getter. Every getPrefs
 * call opens the same private shared-preferences file.
 */
package com.pushwoosh.internal.platform;

import android.content.Context;
import android.content.SharedPreferences;

public final class AndroidPlatformModule {
	private static Context applicationContext;

	public static void init(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static SharedPreferences getPrefs() {
		return applicationContext.getSharedPreferences("com.pushwoosh", Context.MODE_PRIVATE);
	}
}
