/*
 * Schedules local notifications. scheduleNotification gives each one a new request id, adds the id
 * to a stored set of pending ids and sets an alarm whose broadcast returns to this receiver.
 * onReceive then drops the id and shows the message the same way as a push. Cancelling rebuilds
 * the PendingIntent from the id.
 */
package com.pushwoosh.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pushwoosh.internal.platform.AndroidPlatformModule;
import com.pushwoosh.notification.handlers.message.user.UserMessageHandler;

import java.util.HashSet;
import java.util.Set;

/** Schedules each local notification as an alarm, and shows it when the alarm fires. */
public class LocalNotificationReceiver extends BroadcastReceiver {
	private static final String REQUEST_IDS = "local_request_ids";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Falls back to -1 when the extra is absent, which matches no stored id.
		forget(intent.getIntExtra("request_id", -1));
		UserMessageHandler.handle(new PushMessage(intent.getBundleExtra("message")));
	}

	private static Set<String> requestIds() {
		// Copied because the set that getStringSet returns must not be modified.
		return new HashSet<>(AndroidPlatformModule.getPrefs().getStringSet(REQUEST_IDS, new HashSet<String>()));
	}

	public static synchronized int scheduleNotification(LocalNotification notification) {
		SharedPreferences prefs = AndroidPlatformModule.getPrefs();
		// The counter is kept in preferences, so ids keep rising across restarts: 1, 2, 3.
		int requestId = prefs.getInt("local_last_request_id", 0) + 1;
		Set<String> ids = requestIds();
		ids.add(String.valueOf(requestId));
		prefs.edit().putInt("local_last_request_id", requestId).putStringSet(REQUEST_IDS, ids).apply();

		// Copied so that adding the title leaves the caller's extras unchanged; PushMessage reads
		// the text from "title".
		Bundle message = notification.extras == null ? new Bundle() : new Bundle(notification.extras);
		message.putString("title", notification.message);
		// The delay is converted to milliseconds in long arithmetic, so 30 seconds fires 30000 ms
		// from now.
		alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + notification.delaySeconds * 1000L,
				pendingIntent(requestId, new Intent().putExtra("request_id", requestId).putExtra("message", message)));
		return requestId;
	}

	public static void cancelNotification(int requestId) {
		// PendingIntent matching ignores extras, so an empty intent with the same request code and
		// receiver class finds the scheduled alarm.
		alarmManager().cancel(pendingIntent(requestId, new Intent()));
		forget(requestId);
	}

	public static void cancelAll() {
		// Iterates over a copy, so removals made by cancelNotification don't disturb the loop.
		for (String id : requestIds()) {
			cancelNotification(Integer.parseInt(id));
		}
	}

	private static synchronized void forget(int requestId) {
		Set<String> ids = requestIds();
		ids.remove(String.valueOf(requestId));
		AndroidPlatformModule.getPrefs().edit().putStringSet(REQUEST_IDS, ids).apply();
	}

	private static AlarmManager alarmManager() {
		return (AlarmManager) AndroidPlatformModule.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent pendingIntent(int requestId, Intent intent) {
		Context context = AndroidPlatformModule.getApplicationContext();
		return PendingIntent.getBroadcast(context, requestId, intent.setClass(context, LocalNotificationReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
