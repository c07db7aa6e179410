/*
 * Contract for an add-on module: init starts it, and it may supply migration schemes for stored
 * preferences.
 */
package com.pushwoosh.internal;

import com.pushwoosh.internal.platform.prefs.PrefsProvider;
import com.pushwoosh.internal.platform.prefs.migration.MigrationScheme;

import java.util.Collection;

public interface Plugin {
	void init();

	Collection<? extends MigrationScheme> getPrefsMigrationSchemes(PrefsProvider prefsProvider);
}
