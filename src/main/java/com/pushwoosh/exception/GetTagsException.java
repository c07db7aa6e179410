/*
 * The failure of a tag fetch, carrying the underlying error's message.
 */
package com.pushwoosh.exception;

public class GetTagsException extends PushwooshException {
	public GetTagsException(String message) {
		super(message);
	}
}
