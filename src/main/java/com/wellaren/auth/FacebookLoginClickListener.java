package com.wellaren.auth;

import android.view.View;

/** Facebook sign-in with the device's Facebook account. */
final class FacebookLoginClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	FacebookLoginClickListener(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new SocialLoginTask(fragment, SocialLoginTask.FACEBOOK).executeTask();
	}
}
