/*
 * Announced after a notification is posted. Its id and tag are the ones passed to notify, so
 * together they let a listener update or cancel that exact notification.
 */
package com.pushwoosh.notification.handlers.message.user;

import com.pushwoosh.internal.event.Event;
import com.pushwoosh.notification.PushMessage;

public class NotificationCreatedEvent implements Event {
	private final int messageId;
	private final String messageTag;
	private final PushMessage message;

	public NotificationCreatedEvent(int messageId, String messageTag, PushMessage message) {
		this.messageId = messageId;
		this.messageTag = messageTag;
		this.message = message;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getMessageTag() {
		return messageTag;
	}

	public PushMessage getMessage() {
		return message;
	}
}
