package com.wellaren.task;

import android.os.AsyncTask;

/** AsyncTask whose subclasses work without parameters and return any result to onPostExecute. */
public abstract class AsyncTaskBase extends AsyncTask<Object, Void, Object> {
	protected abstract Object doInBackground();

	@Override
	protected final Object doInBackground(Object... params) {
		return doInBackground();
	}

	public final AsyncTask<Object, Void, Object> executeTask(Object... params) {
		return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}
}
