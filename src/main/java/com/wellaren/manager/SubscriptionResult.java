package com.wellaren.manager;

/** Outcome of a subscription or reply-count call: success, or the message that says why not. */
public final class SubscriptionResult {
	public final boolean success;
	public final String message;

	SubscriptionResult(AsyncResult<?> result) {
		success = result.success;
		message = result.message;
	}
}
