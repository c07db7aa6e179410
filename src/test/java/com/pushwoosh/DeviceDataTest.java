/*
 * Drives PushManager's device-data calls (tags, purchases, badge, geo tracking, user ids) and
 * checks each result through the shared Listener's callbacks or through the record PushServer
 * keeps under this device's HWID. Asynchronous calls are followed by await, which polls a
 * condition while idling the main looper. Results arrive as ordered strings in calls or as one
 * object in received. Tests that reach the server call initializePushManager first, and
 * tagsFailBeforeInitialization leaves that call out and expects "application is required".
 */
package com.pushwoosh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.pushwoosh.exception.GetTagsException;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tags, purchases, badge, places and users. */
public class DeviceDataTest extends LibraryTest {
	/**
	 * Callback events in arrival order, so tests can assert both how many fired and in what
	 * sequence. JUnit builds a new test instance per test, so the list starts empty each time.
	 */
	private final List<String> calls = new ArrayList<>();
	/**
	 * Set by the get-tags callbacks to either the tag map or the exception, and await waits for it
	 * to become non-null.
	 */
	private Object received;
	private final Listener listener = new Listener();

	/**
	 * One object serves as the callback for sendTags, getTagsAsync and mergeUserId. The two
	 * onError overloads differ only by parameter type: the Exception one fills received, and the
	 * String one appends to calls.
	 */
	private class Listener implements SendPushTagsCallBack, PushManager.GetTagsListener, PushManager.MergeUserCallback {
		public void taskStarted() {
			calls.add("started");
		}

		public void onSentTagsSuccess(Map<String, String> tags) {
			calls.add("sent");
		}

		public void onSentTagsError(Exception exception) {
			calls.add(exception.getMessage());
		}

		public void onTagsReceived(Map<String, Object> tags) {
			received = tags;
		}

		public void onError(Exception e) {
			received = e;
		}

		public void onSuccess() {
			calls.add("merged");
		}

		public void onError(String message) {
			calls.add(message);
		}
	}

	/**
	 * Sending the same map twice makes incrementalTag(3) add up on the server, which adds each
	 * increment to the stored value (default 0): 0+3=3, then 3+3=6. The plain name and list tags
	 * are simply overwritten with the same values.
	 */
	@Test
	public void sentTagsComeBackWithTheCounterIncremented() throws Exception {
		PushManager.initializePushManager(app, "APP-1", "4711");
		Map<String, Object> tags = new HashMap<>();
		tags.put("name", "Ann");
		tags.put("likes", Arrays.asList("tea", "jazz"));
		tags.put("visits", PushManager.incrementalTag(3));
		PushManager.sendTags(app, tags, listener);
		PushManager.sendTags(app, tags, listener);
		await(() -> calls.size() == 4);
		// Both "started" entries must come before either "sent", so each sendTags reports its
		// start before any success callback runs.
		assertEquals(Arrays.asList("started", "started", "sent", "sent"), calls);

		PushManager.getTagsAsync(app, listener);
		await(() -> received != null);
		Map<?, ?> got = (Map<?, ?>) received;
		assertEquals("Ann", got.get("name"));
		assertEquals(Arrays.asList("tea", "jazz"), got.get("likes"));
		// The int 6 is boxed to Integer, so this passes only if the value comes back as an
		// Integer; a Long 6 would not be equal.
		assertEquals(6, got.get("visits"));
	}

	/**
	 * calls.get(0) is expected to be "started", and the error message comes second.
	 */
	@Test
	public void tagsFailBeforeInitialization() throws Exception {
		PushManager.sendTags(app, Collections.<String, Object>singletonMap("name", "Ann"), listener);
		PushManager.getTagsAsync(app, listener);
		await(() -> calls.size() == 2 && received != null);
		assertEquals("application is required", calls.get(1));
		assertEquals("application is required", ((GetTagsException) received).getMessage());
	}

	/**
	 * The server stores the whole setPurchase request under "purchase", so the fields read back
	 * are the request's own fields.
	 */
	@Test
	public void purchaseIsKeptForTheDevice() throws Exception {
		PushManager.initializePushManager(app, "APP-1", "4711");
		PushManager.trackInAppRequest(app, "sku.gold", new BigDecimal("1.99"), "Gold coins", new Date());
		await(() -> device().has("purchase"));
		JSONObject purchase = device().getJSONObject("purchase");
		assertEquals("sku.gold", purchase.getString("productIdentifier"));
		assertEquals("1.99", purchase.getString("price"));
		assertEquals("Gold coins", purchase.getString("description"));
	}

	/**
	 * Runs with no server round trip and no await: 3 set, plus 2, gives 5.
	 */
	@Test
	public void badgeNumberIsSetAndAddedTo() {
		manager.setBadgeNumber(3);
		manager.addBadgeNumber(2);
		assertEquals(5, manager.getBadgeNumber());
	}

	@Test
	public void trackedPlacesReachTheServerUntilStopped() throws Exception {
		// Both location permissions are granted before tracking starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		PushManager.initializePushManager(app, "APP-1", "4711");
		manager.startTrackingGeoPushes();
		Location place = new Location(LocationManager.NETWORK_PROVIDER);
		place.setLatitude(52.5);
		place.setLongitude(13.4);
		LocationManager locationManager = app.getSystemService(LocationManager.class);
		// The simulated network fix should make the library call getNearestZone, whose lat and lng
		// the server records as "place".
		shadowOf(locationManager).simulateLocation(place);
		await(() -> device().has("place"));
		assertEquals("{\"lat\":52.5,\"lng\":13.4}", device().getJSONObject("place").toString());

		manager.stopTrackingGeoPushes();
		// After stopping, no location requests remain registered for the network provider.
		assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void userIdIsSetAndMerged() throws Exception {
		PushManager.initializePushManager(app, "APP-1", "4711");
		manager.setUserId(app, "ann");
		await(() -> device().has("userId"));
		assertEquals("ann", device().getString("userId"));

		// Both merges are sent before waiting. The server renames every device whose userId equals
		// oldUserId, so this device becomes "bob". "nobody" matches no device and fails with the
		// server's message, which is expected as the second callback.
		manager.mergeUserId("ann", "bob", true, listener);
		manager.mergeUserId("nobody", "bob", true, listener);
		await(() -> calls.size() == 2);
		assertEquals("merged", calls.get(0));
		assertEquals("bob", device().getString("userId"));
		assertEquals("no device has user nobody", calls.get(1));
	}
}
