/*
 * Connects only when the device holds a Google account, unlike the library's client, which
 * connects to Google Play services.
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google sign-in's client (not rebuilt): connect() succeeds when the device holds a
 * Google account, else fails with a resolution that opens the account chooser.
 */
public final class GoogleApiClient {
	public static final String ACCOUNT_TYPE = "com.google";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		/**
		 * Ignores the API and, below, the scope, where the library's builder registers both with
		 * the client.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connected;

	private GoogleApiClient(Context context) {
		this.context = context;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (connected)
				return;
			if (AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length > 0) {
				connected = true;
				callbacks.onConnected(null);
				return;
			}
			PendingIntent chooser = PendingIntent.getActivity(context, 0, AccountManager.newChooseAccountIntent(null, null,
					new String[] { ACCOUNT_TYPE }, null, null, null, null), PendingIntent.FLAG_IMMUTABLE);
			failedListener.onConnectionFailed(new ConnectionResult(chooser));
		});
	}

	public void reconnect() {
		connected = false;
		connect();
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
