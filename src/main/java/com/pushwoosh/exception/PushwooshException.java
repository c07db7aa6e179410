/*
 * A checked error for failed server requests that carries only a message.
 */
package com.pushwoosh.exception;

public class PushwooshException extends Exception {
	public PushwooshException(String message) {
		super(message);
	}
}
