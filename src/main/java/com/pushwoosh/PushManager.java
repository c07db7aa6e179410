package com.pushwoosh;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.NotificationManagerCompat;

import com.pushwoosh.badge.PushwooshBadge;
import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.exception.MergeUserException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inapp.PushwooshInApp;
import com.pushwoosh.internal.utils.JsonUtils;
import com.pushwoosh.location.PushwooshLocation;
import com.pushwoosh.notification.LocalNotification;
import com.pushwoosh.notification.LocalNotificationReceiver;
import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.pushwoosh.notification.SoundType;
import com.pushwoosh.notification.VibrateType;
import com.pushwoosh.tags.Tags;
import com.pushwoosh.tags.TagsBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push notificationManager class. Used to receive and send push notifications.
 *
 * @Deprecated Use com.pushwoosh.Pushwoosh
 */
@Deprecated
public class PushManager {
    public static final String REGISTER_EVENT = "REGISTER_EVENT";
    public static final String REGISTER_ERROR_EVENT = "REGISTER_ERROR_EVENT";
    public static final String UNREGISTER_EVENT = "UNREGISTER_EVENT";
    public static final String UNREGISTER_ERROR_EVENT = "UNREGISTER_ERROR_EVENT";

    public static final String PUSH_RECEIVE_EVENT = "PUSH_RECEIVE_EVENT";

    public static final String REGISTER_BROAD_CAST_ACTION = "com.pushwoosh.REGISTER_BROAD_CAST_ACTION";

    /**
     * How many of the latest messages the push history keeps.
     */
    public static final int PUSH_HISTORY_CAPACITY = 16;

    /**
     * Created lazily by getInstance and shared by every caller for the life of the process.
     */
    private static PushManager instance = null;
    /**
     * Both delegates are captured once, when the singleton is built, and all instance methods
     * forward to them.
     */
    private final Pushwoosh pushwoosh = Pushwoosh.getInstance();
    private final PushwooshInApp pushwooshInApp = PushwooshInApp.getInstance();

    /**
     * @param context Application context
     * @param androidManifestAppId Application id
     * @param androidManifestProjectId Sender id
     * @deprecated
     * Initializes app id and sender id.
     */
    public static void initializePushManager(Context context, String androidManifestAppId, String androidManifestProjectId) {
        // The context is unused; only the app id and sender id are stored on the shared Pushwoosh
        // instance.
        Pushwoosh.getInstance().setAppId(androidManifestAppId);
        Pushwoosh.getInstance().setSenderId(androidManifestProjectId);
    }

    private PushManager(Context context) {
        //do nothing here
    }

    public static PushManager getInstance(Context context) {
        // A null context throws NullPointerException here, even when the instance already exists.
        // The context only matters on the first call, and the constructor ignores it.
        context = context.getApplicationContext();
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    /**
     * Does nothing.
     * @deprecated
     */
    public void onStartup(Context context) throws Exception {
        // do nothing here
    }

    /**
     * Gets badge number.
     */
    public int getBadgeNumber() {
        return PushwooshBadge.getBadgeNumber();
    }

    /**
     * Sets badge number.
     */
    public void setBadgeNumber(final int badge) {
        PushwooshBadge.setBadgeNumber(badge);
    }

    public void addBadgeNumber(final int delta) {
        PushwooshBadge.addBadgeNumber(delta);
    }

    /**
     * Alias for {@link PushManager#startTrackingGeoPushes(android.content.Context)}.
     * @deprecated
     */
    @RequiresPermission(allOf = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    public void startTrackingGeoPushes() {
        // Passing null is fine because the static overload ignores its context.
        startTrackingGeoPushes(null);
    }

    /**
     * Starts geo push tracking.
     * @deprecated
     */
    @RequiresPermission(allOf = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    public static void startTrackingGeoPushes(Context context) {
        PushwooshLocation.startLocationTracking();
    }

    /**
     * Alias for {@link PushManager#stopTrackingGeoPushes(android.content.Context)}.
     * @deprecated
     */
    public void stopTrackingGeoPushes() {
        // Passing null is fine because the static overload ignores its context.
        stopTrackingGeoPushes(null);
    }

    /**
     * Stops geo push tracking.
     * @deprecated
     */
    public static void stopTrackingGeoPushes(Context context) {
        PushwooshLocation.stopLocationTracking();
    }

    /**
     * Not supported.
     * @deprecated
     * @throws IllegalArgumentException stub
     */
    public void startTrackingBeaconPushes() {
        throw new IllegalArgumentException("stub");
    }

    /**
     * Not supported.
     * @deprecated
     * @throws IllegalArgumentException stub
     */

    public void stopTrackingBeaconPushes() {
        throw new IllegalArgumentException("stub");
    }


    /**
     * Gets Pushwoosh HWID.
     *
     * @return Pushwoosh HWID
     */
    public static String getPushwooshHWID(Context context) {
        // The context is unused; the HWID comes from the shared Pushwoosh instance.
        return Pushwoosh.getInstance().getHwid();
    }

    /**
     * Gets push token for current application.
     *
     * @return current push token, or an empty string if there is none
     */
    public static String getPushToken(Context context) {
        String pushToken = Pushwoosh.getInstance().getPushToken();
        // A missing token becomes an empty string, so this method never returns null.
        if (pushToken == null)
            pushToken = "";
        return pushToken;
    }


    /**
     * Registers device for push notifications.
     */
    public void registerForPushNotifications() {
        pushwoosh.registerForPushNotifications();
    }

    /**
     * Unregisters device from push notifications.
     */
    public void unregisterForPushNotifications() {
        pushwoosh.unregisterForPushNotifications();
    }

    /**
     * @param pushBundle Push bundle
     * @return value stored under the "u" key, or null
     */
    public String getCustomData(Bundle pushBundle) {
        // A null bundle yields null, and so does a bundle without the "u" key.
        if (pushBundle == null) {
            return null;
        } else {
            return pushBundle.getString("u");
        }
    }


    /**
     * Sends push tags to Pushwoosh.
     *
     * @param context Application context
     * @param tagsMap Tags map.
     * @param cb      Callback. It can be null
     */
    public static void sendTags(final Context context,
            final Map<String, Object> tagsMap, final SendPushTagsCallBack cb) {
        // taskStarted runs on the calling thread before the tags are converted or sent, so it
        // fires even if conversion throws.
        if (cb != null) {
            cb.taskStarted();
        }
        // Tags go from Map to JSON to TagsBundle before sending, so every value must be something
        // the JSON conversion accepts.
        TagsBundle tags = Tags.fromJson(JsonUtils.mapToJson(tagsMap));

        // getInstance needs a non-null context here. A null cb is fine because the adapter checks
        // for it.
        getInstance(context).pushwoosh.sendTags(tags, new SendPushTagsCallbackAdapter(cb));
    }

    /**
     * Gets push tags for current application from Pushwoosh
     *
     * @param context  Application context
     * @param listener Callback invoked when server responds
     */
    public static void getTagsAsync(final Context context, final GetTagsListener listener) {
        // GetTagsCallbackAdapter calls the listener without a null check, so it must not be null.
        // The context is unused.
        Pushwoosh.getInstance().getTags(new GetTagsCallbackAdapter(listener));
    }

    /**
     * Track in-app purchase
     *
     * @param context       Application context
     * @param transactionId transaction id or SKU
     * @param price       amount
     * @param productDescription
     * @param purchaseTime not used
     */
    public static void trackInAppRequest(final Context context, final String transactionId,
            final BigDecimal price, final String productDescription, final Date purchaseTime) {
        // The context and purchaseTime are ignored; only the id, price and description are sent.
        Pushwoosh.getInstance().sendInappPurchase(transactionId, price, productDescription);
    }

    /**
     * Gets push notification which launched application.
     *
     * @return the message as a JSON string, or null.
     */
    public String getLaunchNotification() {
        // Stays null when no notification launched the app, so callers must handle null.
        String data = null;
        PushMessage pushMessage = pushwoosh.getLaunchNotification();
        if (pushMessage != null) {
            data = pushMessage.toJson().toString();
        }
        return data;
    }

    /**
     * Clear information about push notification which launched application
     */
    public void clearLaunchNotification() {
        pushwoosh.clearLaunchNotification();
    }

    /**
     * Does nothing.
     */
    public void setRichPageListener(final RichPageListener listener) {
        // do nothing
    }


    /**
     * Sets current user Id.
     *
     * @param userId New user id to set
     */
    public void setUserId(final Context context, String userId) {
        // The context is ignored; the user id goes to the in-app module.
        pushwooshInApp.setUserId(userId);
    }

    /**
     * Merges two user profiles
     *
     * @param oldUserId merge from
     * @param newUserId merge to
     * @param callback  callback
     */
    public void mergeUserId(final String oldUserId, final String newUserId,
            boolean replaceWithOldUserId, final MergeUserCallback callback) {
        // A null callback is accepted; the adapter then drops the result.
        pushwooshInApp.mergeUserId(oldUserId, newUserId, replaceWithOldUserId, new MergeUserCallbackAdapter(callback));
    }

    /**
     * Turns on multi notification mode.
     *
     * @param context Application context
     */
    public static void setMultiNotificationMode(final Context context) {
        PushwooshNotificationSettings.setMultiNotificationMode(true);
    }

    /**
     * Turns off multi notification mode.
     *
     * @param context Application context
     */
    public static void setSimpleNotificationMode(final Context context) {
        PushwooshNotificationSettings.setMultiNotificationMode(false);
    }

    /**
     * Sets notification sound.
     *
     * @param type    sound type
     * @param context Application context
     */
    public static void setSoundNotificationType(final Context context, final SoundType type) {
        PushwooshNotificationSettings.setSoundNotificationType(type);
    }

    /**
     * Sets notification vibration.
     *
     * @param type    vibrate type
     * @param context Application context
     */
    public static void setVibrateNotificationType(final Context context, final VibrateType type) {
        PushwooshNotificationSettings.setVibrateNotificationType(type);
    }

    /**
     * Sets screen light flag. If true then turn on the screen light when notification message comes.
     *
     * @param enable  true to turn on the screen light.
     * @param context Application context
     */
    public static void setLightScreenOnNotification(final Context context, final boolean enable) {
        PushwooshNotificationSettings.setLightScreenOnNotification(enable);
    }

    /**
     * Sets LED notification flag. If true then flash the notification LED when notification message comes.
     *
     * @param enable  true to flash notification LED
     * @param context Application context
     */
    public static void setEnableLED(final Context context, final boolean enable) {
        PushwooshNotificationSettings.setEnableLED(enable);
    }

    /**
     * Sets color of LED flash.
     *
     * @param color   integer representing color
     * @param context Application context
     */
    public static void setColorLED(final Context context, final int color) {
        PushwooshNotificationSettings.setColorLED(color);
    }

    /**
     * Sets background color of notification icon.
     *
     * @param color   integer representing color
     * @param context Application context
     */
    public static void setNotificationIconBackgroundColor(final Context context, final int color) {
        PushwooshNotificationSettings.setNotificationIconBackgroundColor(color);
    }

    /**
     * @throws IllegalArgumentException stub
     * @deprecated
     */
    public static void setBeaconBackgroundMode(final Context context, final boolean enabled) {
        throw new IllegalArgumentException("stub");
    }

    /**
     * Creates and schedules a new local notification
     *
     * @param message notification message
     * @param seconds number of seconds in which notification will appear
     * @return request Id of new local notification
     */
    public static int scheduleLocalNotification(Context context, String message, int seconds) {
        // Needs a non-null context, converts it to the application context and schedules with no
        // extras. The four-argument overload does not use the context.
        return scheduleLocalNotification(context.getApplicationContext(), message, null, seconds);
    }

    /**
     * @param context local notifications sender
     * @param message  user notification message
     * @param userData extras of the notification
     * @param seconds  number of seconds in which notification will appear
     * @return request Id of new local notification
     */
    public static int scheduleLocalNotification(
            final Context context,
            final String message,
            final Bundle userData,
            final int seconds
    ) {
        // seconds is the delay before the notification appears; userData may be null, as the
        // three-argument overload passes.
        LocalNotification localNotification = new LocalNotification.Builder()
                .setMessage(message)
                .setDelay(seconds)
                .setExtras(userData)
                .build();

        // This request id is the value clearLocalNotification takes to cancel this notification.
        return Pushwoosh.getInstance().scheduleLocalNotification(localNotification).getRequestId();
    }

    /**
     * Removes a local notification before it comes
     *
     * @param requestId id of the local notification to remove
     */
    public static void clearLocalNotification(Context context, int requestId) {
        LocalNotificationReceiver.cancelNotification(requestId);
    }

    /**
     * Removes all local notifications before they come
     */
    public static void clearLocalNotifications(Context context) {
        LocalNotificationReceiver.cancelAll();
    }

    public static void clearNotificationCenter(Context context) {
        // Cancels every notification this app has posted, not only the local ones scheduled here.
        NotificationManagerCompat.from(context).cancelAll();
    }

    /**
     * Allows to increment tag values
     *
     * @param delta increment value
     * @return tag value describing the increment
     */
    public static Map<String, Object> incrementalTag(Integer delta) {
        // Builds a tag value that describes an increment, for use inside the sendTags map. For
        // example, incrementalTag(3) yields {operation=increment, value=3}. A null delta is stored
        // as null.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("operation", "increment");
        result.put("value", delta);
        return result;
    }

    /**
     * @return List of Json-serialized strings.
     */
    public ArrayList<String> getPushHistory() {
        List<PushMessage> received = Pushwoosh.getInstance().getPushHistory();
        // Messages are serialized to JSON in the order the history returns them; an empty history
        // gives an empty list.
        ArrayList<String> deprecatedResult = new ArrayList<String>(received.size());
        for (PushMessage pushMessage : received) {
            deprecatedResult.add(pushMessage.toJson().toString());
        }
        return deprecatedResult;
    }

    /**
     * Clears push history.
     */
    public void clearPushHistory() {
        Pushwoosh.getInstance().clearPushHistory();
    }

    /**
     * Bridges the Callback API to the deprecated SendPushTagsCallBack and accepts a null callback.
     */
    private static class SendPushTagsCallbackAdapter implements Callback<Void, PushwooshException> {

        private final SendPushTagsCallBack callback;

        public SendPushTagsCallbackAdapter(SendPushTagsCallBack callback) {
            //noinspection deprecation
            this.callback = callback;
        }

        @Override
        public void process(@NonNull Result<Void, PushwooshException> result) {
            if (callback != null) {
                // Success always reports an empty map; the raw EMPTY_MAP is why the unchecked
                // warning is suppressed.
                if (result.isSuccess()) {
                    //noinspection unchecked
                    callback.onSentTagsSuccess(Collections.EMPTY_MAP);
                } else {
                    callback.onSentTagsError(result.getException());
                }
            }
        }
    }

    /**
     * Turns the TagsBundle into a plain map. The listener receives exactly one call:
     * onTagsReceived or onError.
     */
    private static class GetTagsCallbackAdapter implements Callback<TagsBundle, GetTagsException> {

        private final GetTagsListener listener;

        public GetTagsCallbackAdapter(GetTagsListener listener) {
            //noinspection deprecation
            this.listener = listener;
        }

        @Override
        public void process(@NonNull Result<TagsBundle, GetTagsException> result) {
            if (result.isSuccess()) {
                try {
                    JSONObject json = result.getData().toJson();
                    Map<String, Object> extractedMap = JsonUtils.jsonToMap(json);
                    listener.onTagsReceived(extractedMap);
                } catch (JSONException e) {
                    // A JSONException from conversion is reported through onError rather than
                    // thrown to the caller.
                    listener.onError(e);
                }
            } else {
                listener.onError(result.getException());
            }
        }
    }

    /**
     * Bridges the Callback API to MergeUserCallback and accepts a null callback.
     */
    private static class MergeUserCallbackAdapter implements Callback<Void, MergeUserException> {

        private final MergeUserCallback callback;

        public MergeUserCallbackAdapter(MergeUserCallback callback) {
            //noinspection deprecation
            this.callback = callback;
        }

        @Override
        public void process(@NonNull Result<Void, MergeUserException> result) {
            if (callback != null) {
                if (result.isSuccess()) {
                    callback.onSuccess();
                } else {
                    // Only the exception message is passed on, so the cause is lost and the
                    // message can be null.
                    callback.onError(result.getException().getMessage());
                }
            }
        }
    }


    /**
     * Interface for rich pages
     */
    public interface RichPageListener {
        void onRichPageAction(String actionParams);

        void onRichPageClosed();
    }


    /**
     * Listener that fires when server responds
     */
    public interface GetTagsListener {
        void onTagsReceived(Map<String, Object> tags);

        void onError(Exception e);
    }

    public interface MergeUserCallback {
        void onSuccess();

        void onError(String message);
    }
}
