/*
 * Each getter returns a default until its setter runs: multi mode on, sound and vibration in
 * DEFAULT_MODE, screen light and LED off, LED color white, and icon color 0. UserMessageHandler
 * reads all of these for every notification it shows.
 */
package com.pushwoosh.notification;

import android.content.SharedPreferences;

import com.pushwoosh.internal.platform.AndroidPlatformModule;

/** How notifications are shown, kept in SharedPreferences and read as each one is built. */
public final class PushwooshNotificationSettings {

	private static SharedPreferences prefs() {
		return AndroidPlatformModule.getPrefs();
	}

	/** On: a notification for each message; off: each replaces the one before. */
	public static void setMultiNotificationMode(boolean multi) {
		prefs().edit().putBoolean("multi_mode", multi).apply();
	}

	public static boolean isMultiNotificationMode() {
		return prefs().getBoolean("multi_mode", true);
	}

	public static void setSoundNotificationType(SoundType type) {
		prefs().edit().putString("sound_type", type.name()).apply();
	}

	public static SoundType getSoundNotificationType() {
		// The constant's name is stored, so renaming an enum constant would make valueOf throw on
		// an old stored value.
		return SoundType.valueOf(prefs().getString("sound_type", SoundType.DEFAULT_MODE.name()));
	}

	public static void setVibrateNotificationType(VibrateType type) {
		prefs().edit().putString("vibrate_type", type.name()).apply();
	}

	public static VibrateType getVibrateNotificationType() {
		return VibrateType.valueOf(prefs().getString("vibrate_type", VibrateType.DEFAULT_MODE.name()));
	}

	public static void setLightScreenOnNotification(boolean enable) {
		prefs().edit().putBoolean("light_screen", enable).apply();
	}

	public static boolean isLightScreenOnNotification() {
		return prefs().getBoolean("light_screen", false);
	}

	public static void setEnableLED(boolean enable) {
		prefs().edit().putBoolean("enable_led", enable).apply();
	}

	public static boolean isEnableLED() {
		return prefs().getBoolean("enable_led", false);
	}

	public static void setColorLED(int color) {
		prefs().edit().putInt("led_color", color).apply();
	}

	public static int getColorLED() {
		// 0xFFFFFFFF is opaque white as an Android ARGB color.
		return prefs().getInt("led_color", 0xFFFFFFFF);
	}

	public static void setNotificationIconBackgroundColor(int color) {
		prefs().edit().putInt("icon_color", color).apply();
	}

	public static int getNotificationIconBackgroundColor() {
		// 0 is the notification's default color, so no tint is applied until this is set.
		return prefs().getInt("icon_color", 0);
	}
}
