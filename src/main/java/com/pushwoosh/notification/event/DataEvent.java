package com.pushwoosh.notification.event;

import com.pushwoosh.internal.event.Event;

/** Its data: the push token, or the error message. */
abstract class DataEvent implements Event {
	private final String data;

	DataEvent(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
