package com.wellaren.auth;

/** The auth host leaves the help screen once the help was sent. */
public interface AuthOnLoginHelpSuccessListener {
	void onLoginHelpSuccess();
}
