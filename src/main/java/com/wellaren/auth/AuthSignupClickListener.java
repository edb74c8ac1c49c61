package com.wellaren.auth;

import android.view.View;

/** Hands the typed username and password to the host, which opens the sign-up screen. */
final class AuthSignupClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	AuthSignupClickListener(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.authHost.onSignUpClicked(fragment.usernameInput.getText().toString(),
				fragment.passwordInput.getText().toString());
	}
}
