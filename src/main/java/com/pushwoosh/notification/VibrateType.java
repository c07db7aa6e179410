package com.pushwoosh.notification;

public enum VibrateType {
	/** Vibration unless the ringer is silent. */
	DEFAULT_MODE,
	NO_VIBRATE,
	ALWAYS
}
