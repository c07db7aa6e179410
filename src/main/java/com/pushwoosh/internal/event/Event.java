/*
 * Marker type for anything EventBus can deliver.
 */
package com.pushwoosh.internal.event;

public interface Event {
}
