package com.wellaren.auth;

import android.view.View;

/** Asks the host to open the help screen. */
final class AuthLoginHelpClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	AuthLoginHelpClickListener(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.authHost.onLoginHelpClicked();
	}
}
