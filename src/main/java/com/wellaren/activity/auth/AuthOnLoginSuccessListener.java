package com.wellaren.activity.auth;

import android.accounts.Account;

/** The auth host gets the signed-in account. */
public interface AuthOnLoginSuccessListener {
	void onLoginSuccess(Account account);
}
