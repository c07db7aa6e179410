/*
 * Checks the registration broadcasts against the server's outcomes: a full register then
 * unregister, registering without an application id, and unregistering a device the server never
 * saw. Success and error results all arrive on the one registration action, told apart by their
 * extras, and the tests read each result from the broadcast list in order.
 */
package com.pushwoosh;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;

import java.util.List;

public class RegistrationTest extends LibraryTest {
	private final List<Intent> broadcasts = receive("." + PushManager.REGISTER_BROAD_CAST_ACTION);

	/**
	 * Unregistering removes the server's record, so device() falls back to an empty object, and
	 * the stored token becomes the empty string. The UNREGISTER_EVENT extra carries the token the
	 * device had.
	 */
	@Test
	public void unregisterDropsTheDeviceAndToken() throws Exception {
		PushManager.initializePushManager(app, "APP-1", "4711");
		manager.registerForPushNotifications();
		await(() -> broadcasts.size() == 1);
		String token = PushManager.getPushToken(app);
		manager.unregisterForPushNotifications();
		await(() -> broadcasts.size() == 2);
		assertEquals(token, broadcasts.get(1).getStringExtra(PushManager.UNREGISTER_EVENT));
		assertEquals(0, device().length());
		assertEquals("", PushManager.getPushToken(app));
	}

	/**
	 * A null application id makes the server reject the call with "application is required", which
	 * arrives as REGISTER_ERROR_EVENT.
	 */
	@Test
	public void registerWithoutAppIdFails() throws Exception {
		PushManager.initializePushManager(app, null, "4711");
		manager.registerForPushNotifications();
		await(() -> broadcasts.size() == 1);
		assertEquals("application is required", broadcasts.get(0).getStringExtra(PushManager.REGISTER_ERROR_EVENT));
	}

	/**
	 * No registration came first, so the server has no record to remove and answers "unknown
	 * device".
	 */
	@Test
	public void unregisterOfUnknownDeviceFails() throws Exception {
		PushManager.initializePushManager(app, "APP-1", "4711");
		manager.unregisterForPushNotifications();
		await(() -> broadcasts.size() == 1);
		assertEquals("unknown device", broadcasts.get(0).getStringExtra(PushManager.UNREGISTER_ERROR_EVENT));
	}
}
