/*
 * Links the device to an app-level user id on the push server. setUserId stores the id locally and
 * reports it in the background, where a failure is only logged. mergeUserId runs on the request
 * thread and passes its outcome to the callback on the main thread.
 */
package com.pushwoosh.inapp;

import com.pushwoosh.exception.MergeUserException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.internal.network.RequestManager;
import com.pushwoosh.internal.platform.AndroidPlatformModule;

public class PushwooshInApp {
	private static final PushwooshInApp instance = new PushwooshInApp();

	public static PushwooshInApp getInstance() {
		return instance;
	}

	public void setUserId(String userId) {
		AndroidPlatformModule.getPrefs().edit().putString("user_id", userId).apply();
		RequestManager.sendInBackground("registerUser", "userId", userId);
	}

	public void mergeUserId(String oldUserId, String newUserId, boolean merge, Callback<Void, MergeUserException> callback) {
		RequestManager.execute(() -> {
			Result<Void, MergeUserException> result;
			try {
				RequestManager.send("mergeUser", "oldUserId", oldUserId, "newUserId", newUserId, "merge", merge);
				result = Result.fromData(null);
			} catch (PushwooshException e) {
				// Failures are rewrapped as MergeUserException with the original message.
				result = Result.fromException(new MergeUserException(e.getMessage()));
			}
			RequestManager.deliver(callback, result);
		});
	}
}
