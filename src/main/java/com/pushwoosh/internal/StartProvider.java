/*
 * Starts the library from a content provider, which Android creates before the Application's
 * onCreate. The provider serves no data, so every query and change method returns null or 0.
 */
package com.pushwoosh.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pushwoosh.deprecated.DeprecatedPlugin;
import com.pushwoosh.internal.event.EventBus;
import com.pushwoosh.internal.platform.AndroidPlatformModule;

/** Starts the library with the app: Android creates this provider before the application runs. */
public class StartProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Must run first, because every preference read and every request needs the application
		// context.
		AndroidPlatformModule.init(getContext());
		// Runs before the plugin's init so that its subscriptions are the only ones registered.
		EventBus.clear();
		new DeprecatedPlugin().init();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
