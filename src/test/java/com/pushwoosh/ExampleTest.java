/*
 * Runs the basic registration flow: initialize, listen for the registration broadcast, register,
 * then wait until the broadcast delivers a token. The token must match across the broadcast extra,
 * getPushToken and the server's stored push_token, and the HWID must read the same on a second
 * call.
 */
package com.pushwoosh;

import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;

/**
 * The README's example, as written, against the stand-in server.
 */
public class ExampleTest extends LibraryTest {
	/**
	 * Filled by the broadcast receiver and polled by await.
	 */
	private String registeredToken;

	@Test
	public void readmeExampleRegistersTheDevice() throws Exception {
		Context context = app;
		PushManager.initializePushManager(context, "XXXXX-XXXXX", "123456789");
		// The filter action is the package name plus "." plus REGISTER_BROAD_CAST_ACTION, so only
		// broadcasts addressed to this app match.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				registeredToken = intent.getStringExtra(PushManager.REGISTER_EVENT);
			}
		}, new IntentFilter(context.getPackageName() + "." + PushManager.REGISTER_BROAD_CAST_ACTION),
				Context.RECEIVER_NOT_EXPORTED);
		PushManager.getInstance(context).registerForPushNotifications();
		await(() -> registeredToken != null);
		String token = PushManager.getPushToken(context);
		String hwid = PushManager.getPushwooshHWID(context);

		assertFalse(token.isEmpty());
		assertEquals(token, registeredToken);
		assertEquals(token, server.device(hwid).getString("push_token"));
		assertEquals(hwid, PushManager.getPushwooshHWID(context));
	}
}
