package com.wellaren.auth;

import android.view.View;

/** Twitter sign-in with the device's Twitter account. */
final class TwitterLoginClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	TwitterLoginClickListener(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new SocialLoginTask(fragment, SocialLoginTask.TWITTER).executeTask();
	}
}
