package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** Stand-in for Google Play services' people API (sign-in service, not rebuilt). */
public interface People {
	interface LoadPeopleResult {
	}

	PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken);
}
