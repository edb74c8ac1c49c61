package com.wellaren.auth;

import android.view.View;

/** Google sign-in: marks the login as pending and connects the Google client. */
final class GoogleLoginClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	GoogleLoginClickListener(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pendingLogin = true;
		fragment.googleApiClient.connect();
	}
}
