/*
 * The failure of a user merge, carrying the underlying error's message.
 */
package com.pushwoosh.exception;

public class MergeUserException extends PushwooshException {
	public MergeUserException(String message) {
		super(message);
	}
}
