/*
 * Reports the device's position to the server through network-provider updates delivered to one
 * shared listener on the main looper. Each update is sent in the background as a getNearestZone
 * request with its latitude and longitude. stopLocationTracking removes that same listener, which
 * ends the updates.
 */
package com.pushwoosh.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.RequiresPermission;

import com.pushwoosh.internal.network.RequestManager;
import com.pushwoosh.internal.platform.AndroidPlatformModule;

/** Sends each new place of the device to the server. */
public final class PushwooshLocation {
	/**
	 * A single static instance, so start and stop refer to the same registration.
	 */
	private static final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			RequestManager.sendInBackground("getNearestZone", "lat", location.getLatitude(), "lng", location.getLongitude());
		}

		// Status and provider changes are ignored; only new positions are reported.
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private static LocationManager locationManager() {
		return (LocationManager) AndroidPlatformModule.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	@RequiresPermission(allOf = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
	public static void startLocationTracking() {
		// at most one place a minute, and only after 100 m
		locationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, listener, Looper.getMainLooper());
	}

	public static void stopLocationTracking() {
		locationManager().removeUpdates(listener);
	}
}
