/*
 * Relays a successful registration as a broadcast. DeprecatedPlugin.init subscribes an instance to
 * RegistrationSuccessEvent, and onReceive sends the event's data under REGISTER_EVENT.
 */
package com.pushwoosh.deprecated;

import com.pushwoosh.PushManager;
import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventListener;
import com.pushwoosh.notification.event.RegistrationSuccessEvent;

final class RegistrationSuccessListener implements EventListener {
	private final DeprecatedPlugin plugin;

	private RegistrationSuccessListener(DeprecatedPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Event event) {
		// The cast holds only because this listener is subscribed to that one event class.
		RegistrationSuccessEvent registrationSuccessEvent = (RegistrationSuccessEvent) event;
		plugin.sendRegisterBroadcast(PushManager.REGISTER_EVENT, registrationSuccessEvent.getData());
	}

	public static EventListener forPlugin(DeprecatedPlugin plugin) {
		return new RegistrationSuccessListener(plugin);
	}
}
