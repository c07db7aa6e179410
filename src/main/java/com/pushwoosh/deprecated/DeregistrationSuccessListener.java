/*
 * Relays a successful deregistration as a broadcast. DeprecatedPlugin.init subscribes an instance
 * to DeregistrationSuccessEvent, and onReceive sends the event's data under UNREGISTER_EVENT.
 */
package com.pushwoosh.deprecated;

import com.pushwoosh.PushManager;
import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventListener;
import com.pushwoosh.notification.event.DeregistrationSuccessEvent;

final class DeregistrationSuccessListener implements EventListener {
	private final DeprecatedPlugin plugin;

	private DeregistrationSuccessListener(DeprecatedPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Event event) {
		// The cast holds only because this listener is subscribed to that one event class.
		DeregistrationSuccessEvent successEvent = (DeregistrationSuccessEvent) event;
		plugin.sendRegisterBroadcast(PushManager.UNREGISTER_EVENT, successEvent.getData());
	}

	public static EventListener forPlugin(DeprecatedPlugin plugin) {
		return new DeregistrationSuccessListener(plugin);
	}
}
