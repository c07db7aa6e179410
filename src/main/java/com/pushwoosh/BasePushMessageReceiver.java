/*
 * Relays each push to app code as a broadcast: sendBroadcast uses the app's package name plus
 * ACTION_SUFFIX as the action, and a subclass registered for that action gets the intent in
 * onMessageReceive. Nothing is sent while the deprecated broadcast setting is off.
 */
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pushwoosh.deprecated.PushBroadcastConfig;

/** Extend it, for the action {@code <app package>.action.PUSH_MESSAGE_RECEIVE}, to get each push. */
public abstract class BasePushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_SUFFIX = ".action.PUSH_MESSAGE_RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		onMessageReceive(intent);
	}

	protected abstract void onMessageReceive(Intent intent);

	public static void sendBroadcast(Context context, Bundle bundle, String json) {
		if (!PushBroadcastConfig.isBroadcastPushEnabled()) {
			return;
		}
		Intent intent = new Intent(context.getPackageName() + ACTION_SUFFIX);
		// Only receivers inside this app can get the push.
		intent.setPackage(context.getPackageName());
		intent.putExtras(bundle);
		intent.putExtra(PushManager.PUSH_RECEIVE_EVENT, json);
		context.sendBroadcast(intent);
	}
}
