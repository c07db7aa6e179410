/*
 * Base for the Robolectric tests. Before each test it starts a new PushServer, installs the shared
 * metaData bundle into the app's package info with PW_BASE_URL set to the server's address, and
 * starts the library by setting up StartProvider. After each test it stops the server. Subclasses
 * use await to wait on asynchronous results, device() to read the server's record for this HWID,
 * and receive to collect app broadcasts.
 */
package com.pushwoosh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.pushwoosh.internal.StartProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pushserver.PushServer;

/** Plays the host: starts the stand-in server, points PW_BASE_URL at it, starts the library. */
@RunWith(RobolectricTestRunner.class)
public abstract class LibraryTest {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final PushManager manager = PushManager.getInstance(app);
	/**
	 * The same Bundle instance is placed in the package info, so later puts into it (such as
	 * PW_BROADCAST_PUSH) are visible once start() runs again.
	 */
	protected final Bundle metaData = new Bundle();
	protected PushServer server;

	@Before
	public void startLibrary() throws Exception {
		server = new PushServer();
		// The bundle and URL are set up before start(), so they are already in place when
		// StartProvider is created.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		metaData.putString("PW_BASE_URL", server.url());
		start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void start() {
		Robolectric.setupContentProvider(StartProvider.class, "com.pushwoosh.start");
	}

	/**
	 * Checks the condition before each pass, then sleeps 5 ms and idles the main looper so queued
	 * main-thread work such as callbacks and broadcasts can run. It fails with "timed out" once
	 * about 5000 ms have passed.
	 */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected JSONObject device() {
		JSONObject device = server.device(PushManager.getPushwooshHWID(app));
		// Returns an empty object when the server has no record, so has() gives false and length()
		// gives 0 instead of a null dereference.
		return device == null ? new JSONObject() : device;
	}

	/**
	 * Returns a live list that fills as matching broadcasts arrive. The action is the package name
	 * plus actionSuffix, so a suffix must carry its own leading dot if one is needed.
	 */
	protected List<Intent> receive(String actionSuffix) {
		List<Intent> intents = new ArrayList<>();
		app.registerReceiver(new BasePushMessageReceiver() {
			@Override
			protected void onMessageReceive(Intent intent) {
				intents.add(intent);
			}
		}, new IntentFilter(app.getPackageName() + actionSuffix), Context.RECEIVER_NOT_EXPORTED);
		return intents;
	}
}
