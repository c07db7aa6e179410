/*
 * Posted once the server has accepted the token and it has been stored.
 */
package com.pushwoosh.notification.event;

public class RegistrationSuccessEvent extends DataEvent {
	public RegistrationSuccessEvent(String data) {
		super(data);
	}
}
