/*
 * Keeps the badge count in shared preferences, with 0 until it is set. addBadgeNumber adds a
 * delta, so -1 on a count of 5 stores 4.
 */
package com.pushwoosh.badge;

import com.pushwoosh.internal.platform.AndroidPlatformModule;

public final class PushwooshBadge {
	private static final String BADGE = "badge_number";

	public static int getBadgeNumber() {
		return AndroidPlatformModule.getPrefs().getInt(BADGE, 0);
	}

	public static void setBadgeNumber(int badge) {
		AndroidPlatformModule.getPrefs().edit().putInt(BADGE, badge).apply();
	}

	public static synchronized void addBadgeNumber(int delta) {
		setBadgeNumber(getBadgeNumber() + delta);
	}
}
