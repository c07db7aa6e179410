/*
 * Relays a failed registration as a broadcast. DeprecatedPlugin.init subscribes an instance to
 * RegistrationErrorEvent, and onReceive sends the event's data under REGISTER_ERROR_EVENT.
 */
package com.pushwoosh.deprecated;

import com.pushwoosh.PushManager;
import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventListener;
import com.pushwoosh.notification.event.RegistrationErrorEvent;

final class RegistrationErrorListener implements EventListener {
	private final DeprecatedPlugin plugin;

	private RegistrationErrorListener(DeprecatedPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Event event) {
		// The cast holds only because this listener is subscribed to that one event class.
		RegistrationErrorEvent errorEvent = (RegistrationErrorEvent) event;
		plugin.sendRegisterBroadcast(PushManager.REGISTER_ERROR_EVENT, errorEvent.getData());
	}

	public static EventListener forPlugin(DeprecatedPlugin plugin) {
		return new RegistrationErrorListener(plugin);
	}
}
