/*
 * Builds and posts a notification for a message. It records the message in history, picks an id,
 * derives sound, vibration and light from the settings and the ringer mode, attaches a tap intent
 * to NotificationOpenActivity, and then announces the result on EventBus. Every notification
 * shares one tag, so only the id tells them apart.
 */
package com.pushwoosh.notification.handlers.message.user;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.pushwoosh.NotificationOpenActivity;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.internal.event.EventBus;
import com.pushwoosh.internal.platform.AndroidPlatformModule;
import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.pushwoosh.notification.SoundType;
import com.pushwoosh.notification.VibrateType;

/** Shows a message, from a push or a local notification, to the user. */
public final class UserMessageHandler {
	private static final String TAG = "push";

	public static void handle(PushMessage message) {
		Context context = AndroidPlatformModule.getApplicationContext();
		Pushwoosh.getInstance().addToPushHistory(message);

		// Id 0 is reused when multi mode is off. Multi mode takes the next stored counter value
		// (1, 2, 3), so each message gets its own notification.
		int id = 0;
		if (PushwooshNotificationSettings.isMultiNotificationMode()) {
			id = AndroidPlatformModule.getPrefs().getInt("last_notification_id", 0) + 1;
			AndroidPlatformModule.getPrefs().edit().putInt("last_notification_id", id).apply();
		}

		int ringerMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
		SoundType soundType = PushwooshNotificationSettings.getSoundNotificationType();
		VibrateType vibrateType = PushwooshNotificationSettings.getVibrateNotificationType();
		// For example, with the ringer on vibrate and both types in DEFAULT_MODE, sound is false
		// and vibrate is true.
		boolean sound = soundType == SoundType.ALWAYS
				|| soundType == SoundType.DEFAULT_MODE && ringerMode == AudioManager.RINGER_MODE_NORMAL;
		boolean vibrate = vibrateType == VibrateType.ALWAYS
				|| vibrateType == VibrateType.DEFAULT_MODE && ringerMode != AudioManager.RINGER_MODE_SILENT;
		boolean led = PushwooshNotificationSettings.isEnableLED();
		int ledColor = PushwooshNotificationSettings.getColorLED();

		// From Android 8 on, sound, vibration and light are the channel's
		String channelId = TAG + (sound ? "_sound" : "") + (vibrate ? "_vibrate" : "") + (led ? "_led" + ledColor : "");
		// The channel id encodes the choices, for example push_vibrate for vibration only, because
		// a channel's sound and lights cannot change once it is created. Each new combination
		// therefore gets its own channel.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(channelId, "Push notifications",
					NotificationManager.IMPORTANCE_DEFAULT);
			if (!sound) {
				// Without this line the channel would play the default sound.
				channel.setSound(null, null);
			}
			channel.enableVibration(vibrate);
			channel.enableLights(led);
			channel.setLightColor(ledColor);
			context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
		}

		// Uses a system icon when the app declares none, which shows up as icon 0.
		int icon = context.getApplicationInfo().icon;
		Intent open = new Intent(context, NotificationOpenActivity.class)
				.putExtra(NotificationOpenActivity.EXTRA_MESSAGE, message.toBundle());
		// The request code is the notification id, so each tap intent stays separate in multi
		// mode. Otherwise FLAG_UPDATE_CURRENT puts the newest message into the one shared intent.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
				.setContentTitle(message.getHeader())
				.setContentText(message.getMessage())
				.setAutoCancel(true)
				.setDefaults((sound ? NotificationCompat.DEFAULT_SOUND : 0) | (vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0))
				.setColor(PushwooshNotificationSettings.getNotificationIconBackgroundColor())
				.setContentIntent(PendingIntent.getActivity(context, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if (led) {
			// On devices without channels the LED is set here: on for one second, off for one
			// second.
			builder.setLights(ledColor, 1000, 1000);
		}
		NotificationManagerCompat.from(context).notify(TAG, id, builder.build());

		// The timed acquire wakes the screen and releases itself after 3 seconds.
		if (PushwooshNotificationSettings.isLightScreenOnNotification()) {
			((PowerManager) context.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG).acquire(3000);
		}
		// Sent on the calling thread, unlike the registration events, which are posted to the main
		// thread.
		EventBus.sendEvent(new NotificationCreatedEvent(id, TAG, message));
	}
}
