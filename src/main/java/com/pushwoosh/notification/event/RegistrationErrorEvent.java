/*
 * Posted when getting a token or registering it fails.
 */
package com.pushwoosh.notification.event;

public class RegistrationErrorEvent extends DataEvent {
	public RegistrationErrorEvent(String data) {
		super(data);
	}
}
