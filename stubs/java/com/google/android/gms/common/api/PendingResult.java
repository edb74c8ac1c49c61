package com.google.android.gms.common.api;

/** Stand-in for Google Play services (sign-in service, not rebuilt): a result still to come. */
public interface PendingResult<R> {
	void setResultCallback(ResultCallback<? super R> callback);
}
