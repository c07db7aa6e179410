/*
 * The callback EventBus invokes for each event of a subscribed class.
 */
package com.pushwoosh.internal.event;

public interface EventListener {
	void onReceive(Event event);
}
