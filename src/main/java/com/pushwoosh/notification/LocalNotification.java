/*
 * Plain holder of a local notification's text, delay in seconds and extras, filled in by Builder.
 * build returns the same instance every time, so a setter called later still changes a
 * notification that was already built.
 */
package com.pushwoosh.notification;

import android.os.Bundle;

public class LocalNotification {
	String message;
	int delaySeconds;
	Bundle extras;

	public static class Builder {
		private final LocalNotification notification = new LocalNotification();

		public Builder setMessage(String message) {
			notification.message = message;
			return this;
		}

		public Builder setDelay(int seconds) {
			notification.delaySeconds = seconds;
			return this;
		}

		public Builder setExtras(Bundle extras) {
			notification.extras = extras;
			return this;
		}

		public LocalNotification build() {
			return notification;
		}
	}
}
