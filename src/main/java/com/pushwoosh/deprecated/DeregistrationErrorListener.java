/*
 * Relays a failed deregistration as a broadcast. DeprecatedPlugin.init subscribes an instance to
 * DeregistrationErrorEvent, and onReceive sends the event's data under UNREGISTER_ERROR_EVENT.
 */
package com.pushwoosh.deprecated;

import com.pushwoosh.PushManager;
import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventListener;
import com.pushwoosh.notification.event.DeregistrationErrorEvent;

final class DeregistrationErrorListener implements EventListener {
	private final DeprecatedPlugin plugin;

	private DeregistrationErrorListener(DeprecatedPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Event event) {
		// The cast holds only because this listener is subscribed to that one event class.
		DeregistrationErrorEvent failureEvent = (DeregistrationErrorEvent) event;
		plugin.sendRegisterBroadcast(PushManager.UNREGISTER_ERROR_EVENT, failureEvent.getData());
	}

	public static EventListener forPlugin(DeprecatedPlugin plugin) {
		return new DeregistrationErrorListener(plugin);
	}
}
