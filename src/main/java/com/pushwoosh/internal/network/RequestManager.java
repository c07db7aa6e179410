/*
 * Carries every server call. send builds the JSON request, POSTs it and turns any failure into
 * PushwooshException. execute runs work on one shared background thread, and postToMainThread and
 * deliver bring results back to the main thread. Callers therefore run send inside execute and
 * return its outcome through deliver or an event.
 */
package com.pushwoosh.internal.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.internal.platform.AndroidPlatformModule;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends requests to the push server at the app's meta-data PW_BASE_URL. */
public final class RequestManager {
	/**
	 * One thread, so requests run one at a time in the order they are submitted.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	/** POSTs {"request": {params (names and values, alternating), application, hwid}}; blocks. */
	public static JSONObject send(String method, Object... params) throws PushwooshException {
		try {
			Context context = AndroidPlatformModule.getApplicationContext();
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// A missing meta-data block and a missing key both end in the same error.
			String baseUrl = metaData == null ? null : metaData.getString("PW_BASE_URL");
			if (baseUrl == null) {
				throw new PushwooshException("PW_BASE_URL is not set in the app's meta-data");
			}
			JSONObject request = new JSONObject()
					.put("application", Pushwoosh.getInstance().getAppId())
					.put("hwid", Pushwoosh.getInstance().getHwid());
			// Params alternate name and value, so ("tags", json) adds one field. A name of
			// application or hwid overrides the value set above.
			for (int i = 0; i < params.length; i += 2) {
				request.put((String) params[i], params[i + 1]);
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/" + method).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.getOutputStream().write(new JSONObject().put("request", request).toString().getBytes("UTF-8"));
			// The \A delimiter makes next() return the whole body as a single token.
			JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			// A body whose status_code is not 200 counts as a failure even when HTTP succeeded,
			// and an absent code reads as 0.
			if (answer.optInt("status_code") != 200) {
				throw new PushwooshException(answer.optString("status_message"));
			}
			JSONObject response = answer.optJSONObject("response");
			return response == null ? new JSONObject() : response;
		} catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
			// Transport, parse and package-lookup failures all become one checked type, whose
			// message comes from toString.
			throw new PushwooshException(e.toString());
		}
	}

	/** Sends off the main thread, where a failure is only logged. */
	public static void sendInBackground(String method, Object... params) {
		execute(() -> {
			try {
				send(method, params);
			} catch (PushwooshException e) {
				Log.e("RequestManager", method + " failed: " + e.getMessage());
			}
		});
	}

	public static void execute(Runnable task) {
		executor.execute(task);
	}

	public static void postToMainThread(Runnable task) {
		// Each call makes a new Handler bound to the main looper, so this works from any thread.
		new Handler(Looper.getMainLooper()).post(task);
	}

	public static <T, E extends PushwooshException> void deliver(Callback<T, E> callback, Result<T, E> result) {
		postToMainThread(() -> callback.process(result));
	}
}
