/*
 * Turns the extras of each incoming push intent into a message and shows it through
 * UserMessageHandler, which also records it in the history.
 */
package com.pushwoosh.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pushwoosh.notification.handlers.message.user.UserMessageHandler;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		UserMessageHandler.handle(new PushMessage(intent.getExtras()));
	}
}
