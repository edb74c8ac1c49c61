package com.google.android.gms.plus;

/** Stand-in for Google sign-in's Plus API (not rebuilt): an empty people list. */
public final class Plus {
	public static final Object API = "Plus.API";
	public static final Object SCOPE_PLUS_PROFILE = "profile";
	public static final Object SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final People PeopleApi = (client, pageToken) -> callback -> callback.onResult(new People.LoadPeopleResult() {
	});

	private Plus() {
	}
}
