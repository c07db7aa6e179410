/*
 * Connects SDK events to the older broadcast-based API. init subscribes one listener per
 * registration, deregistration and notification-created event, and each listener calls back into
 * sendRegisterBroadcast or sendPushBroadcast on this plugin. init also loads the manifest
 * broadcast flag. Both send methods look up the application context at call time and send nothing
 * when it is null.
 */
package com.pushwoosh.deprecated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.PushManager;
import com.pushwoosh.internal.Plugin;
import com.pushwoosh.internal.event.EventBus;
import com.pushwoosh.internal.platform.AndroidPlatformModule;
import com.pushwoosh.internal.platform.prefs.PrefsProvider;
import com.pushwoosh.internal.platform.prefs.migration.MigrationScheme;
import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.notification.event.DeregistrationErrorEvent;
import com.pushwoosh.notification.event.DeregistrationSuccessEvent;
import com.pushwoosh.notification.event.RegistrationErrorEvent;
import com.pushwoosh.notification.event.RegistrationSuccessEvent;
import com.pushwoosh.notification.handlers.message.user.NotificationCreatedEvent;

import java.util.Collection;
import java.util.Collections;

public class DeprecatedPlugin implements Plugin {

	@Override
	public void init() {
		EventBus.subscribe(RegistrationSuccessEvent.class, RegistrationSuccessListener.forPlugin(this));
		EventBus.subscribe(RegistrationErrorEvent.class, RegistrationErrorListener.forPlugin(this));

		EventBus.subscribe(DeregistrationSuccessEvent.class, DeregistrationSuccessListener.forPlugin(this));
		EventBus.subscribe(DeregistrationErrorEvent.class, DeregistrationErrorListener.forPlugin(this));

		EventBus.subscribe(NotificationCreatedEvent.class, NotificationCreatedListener.forPlugin(this));

		// Runs after the subscriptions; a null context leaves the flag at its default of true.
		PushBroadcastConfig.loadFlag(AndroidPlatformModule.getApplicationContext());
	}

	@Override
	public Collection<? extends MigrationScheme> getPrefsMigrationSchemes(PrefsProvider prefsProvider) {
		// This plugin has no stored preferences to migrate.
		return Collections.emptyList();
	}

	final void sendRegisterBroadcast(String extra, String value) {
		Context context = AndroidPlatformModule.getApplicationContext();
		if (context == null) {
			return;
		}

		String packageName = context.getPackageName();

		// The action is prefixed with the app's package, e.g. com.example.app gives
		// com.example.app.com.pushwoosh.REGISTER_BROAD_CAST_ACTION, so receivers must listen for
		// that full string.
		Intent intent = new Intent(packageName + "." + PushManager.REGISTER_BROAD_CAST_ACTION);
		// The extra key is the event constant, such as REGISTER_EVENT, and its value is the
		// event's data.
		intent.putExtra(extra, value);
		// Restricts delivery to receivers inside this same app.
		intent.setPackage(packageName);

		context.sendBroadcast(intent);
	}

	final void sendPushBroadcast(int messageId, String messageTag, PushMessage message) {
		Context context = AndroidPlatformModule.getApplicationContext();
		if (context == null) {
			return;
		}

		Bundle bundle = message.toBundle();
		// Receivers get the notification id and tag beside the message fields, and the message
		// JSON is passed separately.
		bundle.putInt("message_id", messageId);
		bundle.putString("message_tag", messageTag);

		BasePushMessageReceiver.sendBroadcast(context, bundle, message.toJson().toString());
	}

}
