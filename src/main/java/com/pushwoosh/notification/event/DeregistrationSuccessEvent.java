/*
 * Posted after unregistering, with the dropped token or null.
 */
package com.pushwoosh.notification.event;

public class DeregistrationSuccessEvent extends DataEvent {
	public DeregistrationSuccessEvent(String data) {
		super(data);
	}
}
