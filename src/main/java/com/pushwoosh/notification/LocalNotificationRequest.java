/*
 * Handle returned when scheduling; its id cancels that local notification.
 */
package com.pushwoosh.notification;

public class LocalNotificationRequest {
	private final int requestId;

	public LocalNotificationRequest(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}
}
