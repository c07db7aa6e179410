/*
 * Simulates incoming pushes as GCM receive broadcasts and checks the results through the shadow
 * NotificationManager, the notification channels, an app receiver, the launch notification, push
 * history and local notifications scheduled on the shadow AlarmManager. Each push idles the main
 * looper before returning, so assertions can follow directly with no await. Notification settings
 * are set through PushManager's static setters and then read back from the channel and
 * notification of the next push.
 */
package com.pushwoosh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;

import com.pushwoosh.notification.SoundType;
import com.pushwoosh.notification.VibrateType;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

public class NotificationTest extends LibraryTest {
	private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);

	/**
	 * The "u" extra carries custom data, and a null customData stores a null string. Idling
	 * afterwards lets the broadcast be handled and the notification posted.
	 */
	private void push(String title, String customData) {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title).putExtra("u", customData));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> posted() {
		return shadowOf(notificationManager).getAllNotifications();
	}

	/**
	 * Reads the channel of the first notification in posted(). Tests that use this set simple mode
	 * first, under which pushesAreShownAndHandedToTheApp expects repeated pushes to add only one
	 * notification.
	 */
	private NotificationChannel lastChannel() {
		return notificationManager.getNotificationChannel(posted().get(0).getChannelId());
	}

	@Test
	public void pushesAreShownAndHandedToTheApp() throws Exception {
		List<Intent> received = receive(BasePushMessageReceiver.ACTION_SUFFIX);
		push("one", "{\"id\":7}");
		push("two", null);
		assertEquals(2, posted().size());
		assertEquals(2, received.size());
		// The PUSH_RECEIVE_EVENT extra is a JSON string of the push, here read for its title.
		assertEquals("one", new JSONObject(received.get(0).getStringExtra(PushManager.PUSH_RECEIVE_EVENT)).get("title"));
		assertEquals("{\"id\":7}", manager.getCustomData(received.get(0).getExtras()));

		PushManager.setSimpleNotificationMode(app);
		push("three", null);
		push("four", null);
		// After simple mode is switched on, two more pushes add only one notification: 2+1=3.
		assertEquals(3, posted().size());

		// Changes the shared metaData and reruns StartProvider so the library starts again with
		// PW_BROADCAST_PUSH false. The test then expects 4 deliveries in all after five pushes.
		metaData.putBoolean("PW_BROADCAST_PUSH", false);
		start();
		push("five", null);
		assertEquals(4, received.size());
	}

	@Test
	public void settingsShowOnTheNotification() {
		PushManager.setSimpleNotificationMode(app);
		// With the ringer in vibrate mode, the defaults expected are no sound, vibration and no
		// lights.
		app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		push("default", null);
		assertNull(lastChannel().getSound());
		assertTrue(lastChannel().shouldVibrate());
		assertFalse(lastChannel().shouldShowLights());

		PushManager.setSoundNotificationType(app, SoundType.ALWAYS);
		PushManager.setVibrateNotificationType(app, VibrateType.NO_VIBRATE);
		PushManager.setEnableLED(app, true);
		PushManager.setColorLED(app, Color.RED);
		PushManager.setNotificationIconBackgroundColor(app, Color.BLUE);
		PushManager.setLightScreenOnNotification(app, true);
		push("set", null);
		assertTrue(lastChannel().getSound() != null && !lastChannel().shouldVibrate());
		assertTrue(lastChannel().shouldShowLights());
		assertEquals(Color.RED, lastChannel().getLightColor());
		// setNotificationIconBackgroundColor is read back as the notification's color, while the
		// LED color is read from the channel.
		assertEquals(Color.BLUE, posted().get(0).color);
		// The wake lock expected from setLightScreenOnNotification is the latest one created, and
		// it must still be held.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void openedNotificationIsTheLaunchNotification() throws Exception {
		push("one", null);
		posted().get(0).contentIntent.send();
		// Robolectric only records the started activity, so its intent is fed to buildActivity and
		// create() runs the opening logic that sets the launch notification.
		Robolectric.buildActivity(NotificationOpenActivity.class, shadowOf(app).getNextStartedActivity()).create();
		assertEquals("one", new JSONObject(manager.getLaunchNotification()).get("title"));
		manager.clearLaunchNotification();
		assertNull(manager.getLaunchNotification());
	}

	@Test
	public void historyKeepsTheLatestPushesInOrder() throws Exception {
		for (int i = 0; i < 18; i++) {
			push("m" + i, null);
		}
		List<String> history = manager.getPushHistory();
		// 18 pushes with 16 kept drop the oldest two, so the list runs oldest first from m2 to
		// m17.
		assertEquals(16, history.size());
		assertEquals("m2", new JSONObject(history.get(0)).get("title"));
		assertEquals("m17", new JSONObject(history.get(15)).get("title"));
		manager.clearPushHistory();
		assertTrue(manager.getPushHistory().isEmpty());
	}

	@Test
	public void localNotificationsAreScheduledShownAndCleared() {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		Bundle extras = new Bundle();
		extras.putString("u", "local data");
		long now = System.currentTimeMillis();
		// Delays are in seconds: 10 s gives about now+10_000 ms, checked to within 1000 ms.
		PushManager.scheduleLocalNotification(app, "soon", extras, 10);
		int second = PushManager.scheduleLocalNotification(app, "later", 60);
		PushManager.scheduleLocalNotification(app, "latest", 120);
		assertEquals(3, alarms.getScheduledAlarms().size());
		assertEquals(now + 10_000, alarms.peekNextScheduledAlarm().getTriggerAtMs(), 1000);

		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, posted().size());
		// The shown local notification appears in Pushwoosh's history, and its bundle keeps the
		// title and the "u" extra as custom data.
		Bundle shown = Pushwoosh.getInstance().getPushHistory().get(0).toBundle();
		assertEquals("soon", shown.getString("title"));
		assertEquals("local data", manager.getCustomData(shown));

		// "soon" has already fired and "later" is cleared by its returned id, so the next alarm is
		// "latest" at about now+120_000.
		PushManager.clearLocalNotification(app, second);
		assertEquals(now + 120_000, alarms.peekNextScheduledAlarm().getTriggerAtMs(), 1000);
		PushManager.clearLocalNotifications(app);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		PushManager.clearNotificationCenter(app);
		assertTrue(posted().isEmpty());
	}
}
