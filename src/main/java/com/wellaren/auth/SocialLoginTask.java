package com.wellaren.auth;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.myanmar.to.english.R;
import com.wellaren.task.AsyncTaskBase;

/** Hands the device's account of a provider to the login-success listener, or says there is none. */
final class SocialLoginTask extends AsyncTaskBase {
	static final String FACEBOOK = "com.facebook.auth.login";
	static final String TWITTER = "com.twitter.android.auth.login";

	final AuthLoginFragment fragment;
	private final String accountType;

	SocialLoginTask(AuthLoginFragment fragment) {
		this(fragment, GoogleApiClient.ACCOUNT_TYPE);
	}

	SocialLoginTask(AuthLoginFragment fragment, String accountType) {
		this.fragment = fragment;
		this.accountType = accountType;
	}

	@Override
	protected Object doInBackground() {
		Account[] accounts = AccountManager.get(fragment.appContext).getAccountsByType(accountType);
		return accounts.length > 0 ? accounts[0] : null;
	}

	@Override
	protected void onPostExecute(Object account) {
		if (!fragment.isAdded())
			return;
		if (account == null)
			fragment.showToast(R.string.auth_no_social_account_toast);
		else
			fragment.loginSuccessListener.onLoginSuccess((Account) account);
	}
}
