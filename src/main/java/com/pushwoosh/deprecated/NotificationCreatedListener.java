/*
 * Relays each created notification as a push broadcast. DeprecatedPlugin.init subscribes an
 * instance to NotificationCreatedEvent, and onReceive passes the event's message id, tag and
 * message to sendPushBroadcast.
 */
package com.pushwoosh.deprecated;

import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventListener;
import com.pushwoosh.notification.handlers.message.user.NotificationCreatedEvent;

final class NotificationCreatedListener implements EventListener {
	private final DeprecatedPlugin plugin;

	private NotificationCreatedListener(DeprecatedPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Event event) {
		// The cast holds only because this listener is subscribed to that one event class.
		NotificationCreatedEvent createdEvent = (NotificationCreatedEvent) event;
		plugin.sendPushBroadcast(
				createdEvent.getMessageId(),
				createdEvent.getMessageTag(),
				createdEvent.getMessage()
		);
	}

	public static EventListener forPlugin(DeprecatedPlugin plugin) {
		return new NotificationCreatedListener(plugin);
	}
}
