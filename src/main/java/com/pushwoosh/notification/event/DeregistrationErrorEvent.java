/*
 * Posted when token deletion or the unregister request fails.
 */
package com.pushwoosh.notification.event;

public class DeregistrationErrorEvent extends DataEvent {
	public DeregistrationErrorEvent(String data) {
		super(data);
	}
}
