/*
 * Receives an operation's outcome, success or failure, as a Result.
 */
package com.pushwoosh.function;

import android.support.annotation.NonNull;

import com.pushwoosh.exception.PushwooshException;

public interface Callback<T, E extends PushwooshException> {
	void process(@NonNull Result<T, E> result);
}
