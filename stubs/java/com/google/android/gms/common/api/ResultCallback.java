package com.google.android.gms.common.api;

/** Stand-in for Google Play services (sign-in service, not rebuilt): receives a call's result. */
public interface ResultCallback<R> {
	void onResult(R result);
}
