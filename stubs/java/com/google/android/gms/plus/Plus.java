package com.google.android.gms.plus;

/**
 * Stand-in for Google Play services' Plus API (sign-in service, not rebuilt): its people list
 * answers an empty result.
 */
public final class Plus {
	public static final Object API = "Plus.API";
	public static final Object SCOPE_PLUS_PROFILE = "profile";
	public static final Object SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final People PeopleApi = (client, pageToken) -> callback -> callback.onResult(new People.LoadPeopleResult() {
	});

	private Plus() {
	}
}
