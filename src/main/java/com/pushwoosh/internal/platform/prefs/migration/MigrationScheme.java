/*
 * Empty marker type for a preference migration that a plugin returns.
 */
package com.pushwoosh.internal.platform.prefs.migration;

public interface MigrationScheme {
}
