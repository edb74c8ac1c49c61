package com.wellaren.manager;

/** Outcome of a change to a topic: success, or the message that says why not. */
public final class TopicResult {
	public final boolean success;
	public final String message;

	TopicResult(AsyncResult<?> result) {
		success = result.success;
		message = result.message;
	}
}
