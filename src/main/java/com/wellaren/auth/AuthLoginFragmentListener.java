package com.wellaren.auth;

/** The auth host opens the sign-up and help screens for the login screen. */
public interface AuthLoginFragmentListener {
	void onSignUpClicked(String username, String password);

	void onLoginHelpClicked();
}
