package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

/** What the auth screens offer, from bundle keys PREFIX + option; unset options are null. */
public final class AuthConfig {
	public static final String PREFIX = "com.wellaren.auth.";

	public Integer appLogo;
	public Boolean loginEnabled;
	public Boolean facebookLoginEnabled;
	public Boolean twitterLoginEnabled;
	public Boolean googleLoginEnabled;
	public CharSequence loginButtonText;
	public CharSequence signupButtonText;
	public CharSequence loginHelpText;
	public CharSequence facebookLoginButtonText;
	public CharSequence twitterLoginButtonText;
	public CharSequence googleLoginButtonText;
	public CharSequence createAccountButtonText;
	public Integer minPasswordLength;
	private boolean emailAsUsername;
	private boolean autoLogin;
	private boolean rememberLogin;

	public static AuthConfig fromBundle(Bundle bundle, Context context) {
		AuthConfig config = new AuthConfig();
		config.appLogo = (Integer) bundle.get(PREFIX + "APP_LOGO");
		config.loginEnabled = (Boolean) bundle.get(PREFIX + "LOGIN_ENABLED");
		config.facebookLoginEnabled = (Boolean) bundle.get(PREFIX + "FACEBOOK_LOGIN_ENABLED");
		config.twitterLoginEnabled = (Boolean) bundle.get(PREFIX + "TWITTER_LOGIN_ENABLED");
		config.googleLoginEnabled = (Boolean) bundle.get(PREFIX + "GOOGLE_LOGIN_ENABLED");
		config.loginButtonText = text(bundle, "LOGIN_BUTTON_TEXT", context);
		config.signupButtonText = text(bundle, "SIGNUP_BUTTON_TEXT", context);
		config.loginHelpText = text(bundle, "LOGIN_HELP_TEXT", context);
		config.facebookLoginButtonText = text(bundle, "FACEBOOK_LOGIN_BUTTON_TEXT", context);
		config.twitterLoginButtonText = text(bundle, "TWITTER_LOGIN_BUTTON_TEXT", context);
		config.googleLoginButtonText = text(bundle, "GOOGLE_LOGIN_BUTTON_TEXT", context);
		config.createAccountButtonText = text(bundle, "CREATE_ACCOUNT_BUTTON_TEXT", context);
		config.minPasswordLength = (Integer) bundle.get(PREFIX + "MIN_PASSWORD_LENGTH");
		config.emailAsUsername = bundle.getBoolean(PREFIX + "EMAIL_AS_USERNAME");
		return config;
	}

	private static CharSequence text(Bundle bundle, String key, Context context) {
		Object value = bundle.get(PREFIX + key);
		return value instanceof Integer ? context.getText((Integer) value) : (CharSequence) value;
	}

	public boolean isEmailAsUsername() {
		return emailAsUsername;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setRememberLogin(boolean rememberLogin) {
		this.rememberLogin = rememberLogin;
	}
}
