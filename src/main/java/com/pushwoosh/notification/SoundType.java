package com.pushwoosh.notification;

public enum SoundType {
	/** Sound when the ringer is on. */
	DEFAULT_MODE,
	NO_SOUND,
	ALWAYS
}
