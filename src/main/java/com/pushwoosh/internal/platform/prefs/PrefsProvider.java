/*
 * Empty marker type passed to the lookup of a plugin's migration schemes.
 */
package com.pushwoosh.internal.platform.prefs;

public interface PrefsProvider {
}
