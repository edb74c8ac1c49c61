package com.google.android.gms.common;

import android.app.PendingIntent;

/** Stand-in for Google sign-in (not rebuilt): a failed connection and the screen that resolves it. */
public final class ConnectionResult {
	private final PendingIntent resolution;

	public ConnectionResult(PendingIntent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public PendingIntent getResolution() {
		return resolution;
	}
}
