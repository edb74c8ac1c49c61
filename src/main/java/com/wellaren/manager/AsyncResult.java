package com.wellaren.manager;

import android.content.Context;

import com.myanmar.to.english.R;

/** What a server call gave: success, its data, and the server's or the error's message. */
public final class AsyncResult<T> {
	public final boolean success;
	public final T data;
	public final String message;

	public AsyncResult(boolean success, T data, String message) {
		this.success = success;
		this.data = data;
		this.message = message;
	}

	/** What to tell the user of a failure: the server's or the error's message, else the standard one. */
	public static String errorMessage(Context context, String message) {
		return message != null && message.length() > 0 ? message : context.getString(R.string.standard_error_message);
	}
}
