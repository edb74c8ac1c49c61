package com.wellaren.manager;

/**
 * What a server call gave: success, its data, and the server's or the error's message.
 */
public final class AsyncResult<T> {
	public final boolean success;
	public final T data;
	public final String message;

	public AsyncResult(boolean success, T data, String message) {
		this.success = success;
		this.data = data;
		this.message = message;
	}
}
