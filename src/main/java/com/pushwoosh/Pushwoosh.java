/*
 * Keeps the app's push state in shared preferences and reaches the push server through
 * RequestManager. Registration and tag calls run on RequestManager's single background thread.
 * Registration outcomes return as events posted to the main thread through EventBus, and tag
 * outcomes return as a Result given to the caller's Callback on the main thread. The preferences
 * also hold a generated device id sent with every request, the notification that opened the app,
 * and a capped history of shown messages.
 */
package com.pushwoosh;

import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceID;
import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.internal.event.Event;
import com.pushwoosh.internal.event.EventBus;
import com.pushwoosh.internal.network.RequestManager;
import com.pushwoosh.internal.platform.AndroidPlatformModule;
import com.pushwoosh.notification.LocalNotification;
import com.pushwoosh.notification.LocalNotificationReceiver;
import com.pushwoosh.notification.LocalNotificationRequest;
import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.notification.event.DeregistrationErrorEvent;
import com.pushwoosh.notification.event.DeregistrationSuccessEvent;
import com.pushwoosh.notification.event.RegistrationErrorEvent;
import com.pushwoosh.notification.event.RegistrationSuccessEvent;
import com.pushwoosh.tags.Tags;
import com.pushwoosh.tags.TagsBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Pushwoosh {
	private static final String PUSH_TOKEN = "push_token";
	private static final String LAUNCH_NOTIFICATION = "launch_notification";
	private static final String PUSH_HISTORY = "push_history";

	/**
	 * Created with the class and holding no fields, so every call reads preferences anew.
	 */
	private static final Pushwoosh instance = new Pushwoosh();

	public static Pushwoosh getInstance() {
		return instance;
	}

	private static SharedPreferences prefs() {
		return AndroidPlatformModule.getPrefs();
	}

	private static InstanceID instanceId() {
		return InstanceID.getInstance(AndroidPlatformModule.getApplicationContext());
	}

	/**
	 * Listeners run on the main thread, not on the request thread that calls this.
	 */
	private static void sendEvent(Event event) {
		RequestManager.postToMainThread(() -> EventBus.sendEvent(event));
	}

	public void setAppId(String appId) {
		// RequestManager.send reads this value and adds it to every request.
		prefs().edit().putString("application", appId).apply();
	}

	public String getAppId() {
		return prefs().getString("application", null);
	}

	public void setSenderId(String senderId) {
		prefs().edit().putString("sender_id", senderId).apply();
	}

	/**
	 * Stores a random UUID on the first call and returns it from then on, so the device id
	 * survives restarts. The method is synchronized so two first calls on this instance cannot
	 * store different ids.
	 */
	public synchronized String getHwid() {
		if (!prefs().contains("hwid")) {
			prefs().edit().putString("hwid", UUID.randomUUID().toString()).apply();
		}
		return prefs().getString("hwid", null);
	}

	public String getPushToken() {
		return prefs().getString(PUSH_TOKEN, null);
	}

	public void registerForPushNotifications() {
		RequestManager.execute(() -> {
			try {
				// Blocks until the token arrives, using the sender id kept by setSenderId, or null
				// if that was never called.
				String token = instanceId().getToken(prefs().getString("sender_id", null), "GCM");
				RequestManager.send("registerDevice", PUSH_TOKEN, token);
				// The token is stored only after the server accepts it, so a failed registration
				// keeps the previous token.
				prefs().edit().putString(PUSH_TOKEN, token).apply();
				sendEvent(new RegistrationSuccessEvent(token));
			} catch (IOException | PushwooshException e) {
				sendEvent(new RegistrationErrorEvent(e.getMessage()));
			}
		});
	}

	public void unregisterForPushNotifications() {
		RequestManager.execute(() -> {
			try {
				// Read before deletion so the success event can carry the dropped token, which is
				// null if none was stored.
				String token = getPushToken();
				instanceId().deleteToken(prefs().getString("sender_id", null), "GCM");
				RequestManager.send("unregisterDevice");
				prefs().edit().remove(PUSH_TOKEN).apply();
				sendEvent(new DeregistrationSuccessEvent(token));
			} catch (IOException | PushwooshException e) {
				sendEvent(new DeregistrationErrorEvent(e.getMessage()));
			}
		});
	}

	public void sendTags(TagsBundle tags, Callback<Void, PushwooshException> callback) {
		RequestManager.execute(() -> {
			// Starts as a success and is replaced only when the request throws.
			Result<Void, PushwooshException> result = Result.fromData(null);
			try {
				RequestManager.send("setTags", "tags", tags.toJson());
			} catch (PushwooshException e) {
				result = Result.fromException(e);
			}
			RequestManager.deliver(callback, result);
		});
	}

	public void getTags(Callback<TagsBundle, GetTagsException> callback) {
		RequestManager.execute(() -> {
			Result<TagsBundle, GetTagsException> result;
			try {
				// A response without a result object gives an empty tag bundle, not an error.
				JSONObject tags = RequestManager.send("getTags").optJSONObject("result");
				result = Result.fromData(Tags.fromJson(tags == null ? new JSONObject() : tags));
			} catch (PushwooshException e) {
				// Server errors are rewrapped as GetTagsException, keeping only the message.
				result = Result.fromException(new GetTagsException(e.getMessage()));
			}
			RequestManager.deliver(callback, result);
		});
	}

	public void sendInappPurchase(String sku, BigDecimal price, String description) {
		// Failures are only logged and never reach the caller.
		RequestManager.sendInBackground("setPurchase", "productIdentifier", sku, "price", price, "description", description);
	}

	public LocalNotificationRequest scheduleLocalNotification(LocalNotification notification) {
		return new LocalNotificationRequest(LocalNotificationReceiver.scheduleNotification(notification));
	}

	/**
	 * Set by the activity that a notification tap opens, and read back from JSON by
	 * getLaunchNotification.
	 */
	void setLaunchNotification(PushMessage message) {
		prefs().edit().putString(LAUNCH_NOTIFICATION, message.toJson().toString()).apply();
	}

	public PushMessage getLaunchNotification() {
		String json = prefs().getString(LAUNCH_NOTIFICATION, null);
		try {
			// A missing value and unparseable JSON both give null.
			return json == null ? null : PushMessage.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public void clearLaunchNotification() {
		prefs().edit().remove(LAUNCH_NOTIFICATION).apply();
	}

	private static JSONArray pushHistory() {
		try {
			// A missing value reads as an empty array.
			return new JSONArray(prefs().getString(PUSH_HISTORY, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * Appends the newest message and trims from the front. With a capacity of 3 and 3 stored, a
	 * fourth push removes the oldest. The method is synchronized so two concurrent
	 * read-modify-write passes cannot lose an entry.
	 */
	public synchronized void addToPushHistory(PushMessage message) {
		JSONArray history = pushHistory().put(message.toJson());
		while (history.length() > PushManager.PUSH_HISTORY_CAPACITY) {
			history.remove(0);
		}
		prefs().edit().putString(PUSH_HISTORY, history.toString()).apply();
	}

	public List<PushMessage> getPushHistory() {
		JSONArray history = pushHistory();
		List<PushMessage> messages = new ArrayList<>();
		for (int i = 0; i < history.length(); i++) {
			// The list is oldest first, in the order addToPushHistory stores.
			messages.add(PushMessage.fromJson(history.optJSONObject(i)));
		}
		return messages;
	}

	public void clearPushHistory() {
		prefs().edit().remove(PUSH_HISTORY).apply();
	}
}
