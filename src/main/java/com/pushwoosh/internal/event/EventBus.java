package com.pushwoosh.internal.event;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each event to the listeners subscribed to its class. */
public final class EventBus {
	private static final ConcurrentHashMap<Class<?>, List<EventListener>> listeners = new ConcurrentHashMap<>();

	public static void subscribe(Class<? extends Event> type, EventListener listener) {
		listeners.putIfAbsent(type, new CopyOnWriteArrayList<EventListener>());
		listeners.get(type).add(listener);
	}

	public static void sendEvent(Event event) {
		List<EventListener> subscribed = listeners.get(event.getClass());
		if (subscribed != null) {
			for (EventListener listener : subscribed) {
				listener.onReceive(event);
			}
		}
	}

	/** A new start subscribes its plugins anew. */
	public static void clear() {
		listeners.clear();
	}
}
