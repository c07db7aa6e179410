package com.pushwoosh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pushwoosh.notification.PushMessage;

/** Opened by a tap on a notification: keeps its message as the launch notification and opens the app. */
public class NotificationOpenActivity extends Activity {
	public static final String EXTRA_MESSAGE = "message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Pushwoosh.getInstance().setLaunchNotification(new PushMessage(getIntent().getBundleExtra(EXTRA_MESSAGE)));
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			startActivity(launch);
		}
		finish();
	}
}
