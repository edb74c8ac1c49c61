/*
 * Checks the login form when the login button is clicked and shows a toast for the first empty
 * field, username before password. It reads the inputs, the config and the toast helper straight
 * from the fragment it was built with, so that fragment's view must already exist.
 */
package com.wellaren.auth;

import android.view.View;

import com.myanmar.to.english.R;

final class AuthLoginClickListener implements View.OnClickListener {
    final AuthLoginFragment authLoginFragment;

    AuthLoginClickListener(AuthLoginFragment authLoginFragment) {
        this.authLoginFragment = authLoginFragment;
    }

    @Override
    public void onClick(View v) {
        String username = authLoginFragment.usernameInput.getText().toString();
        String password = authLoginFragment.passwordInput.getText().toString();

        if (username.length() == 0) {
            // The empty-username toast asks for an email or a username, depending on which one the
            // config tells the form to collect.
            if (authLoginFragment.authConfig.isEmailAsUsername()) {
                authLoginFragment.showToast(R.string.auth_no_email_toast);
            } else {
                authLoginFragment.showToast(R.string.auth_no_username_toast);
            }
        } else if (password.length() == 0) {
            authLoginFragment.showToast(R.string.auth_no_password_toast);
        }
    }
}
