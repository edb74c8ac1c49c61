/*
 * Robolectric tests that drive the sign-in activity through its views and check the toast each
 * check raises and the result it finishes with. Each test opens the activity afresh with an
 * optional intent. Fields are filled through the base class helper so focus moves as for a user.
 * Taps are followed by idle() so queued work and toasts land before they are read.
 */
package com.wellaren.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.myanmar.to.english.R;
import com.wellaren.AppTestBase;
import com.wellaren.activity.auth.AuthActivity;
import com.wellaren.activity.auth.AuthConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthActivityTest extends AppTestBase {
	private AuthActivity activity;

	/**
	 * A null intent gives the screen with no extras; extras named with AuthConfig.PREFIX change
	 * its settings.
	 */
	private void open(Intent intent) {
		activity = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
	}

	private void type(int id, String text) {
		type(activity, (TextView) activity.findViewById(id), text);
	}

	/**
	 * Returns the latest toast, which may be one from an earlier tap when this tap raises none.
	 */
	private String tap(int id) {
		activity.findViewById(id).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The login screen is a fragment in the content view; the Google test reads its pendingLogin
	 * flag.
	 */
	private AuthLoginFragment loginFragment() {
		return (AuthLoginFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void loginScreenShowsWhatTheManifestTurnsOnAndChecksUsernameThenPassword() {
		open(null);
		for (int id : new int[] { R.id.auth_login, R.id.facebook_login, R.id.twitter_login, R.id.google_login })
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		// Username is checked before password, so with both empty only the username message shows.
		assertEquals("Please enter a username", tap(R.id.auth_login_button));
		type(R.id.login_username_input, "bob");
		assertEquals("Please enter a password", tap(R.id.auth_login_button));
	}

	@Test
	public void intentExtrasSwitchToEmailAsUsernameAndSetTheButtonTexts() {
		open(new Intent().putExtra(AuthConfig.PREFIX + "EMAIL_AS_USERNAME", true)
				.putExtra(AuthConfig.PREFIX + "LOGIN_BUTTON_TEXT", "Go")
				.putExtra(AuthConfig.PREFIX + "GOOGLE_LOGIN_ENABLED", false));
		EditText username = activity.findViewById(R.id.login_username_input);
		assertEquals("Email", username.getHint().toString());
		// The email flag sets both the text class and the email-address variation bits on the
		// field.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, username.getInputType());
		assertEquals("Go", ((TextView) activity.findViewById(R.id.auth_login_button)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.google_login).getVisibility());
		assertEquals("Please enter your email", tap(R.id.auth_login_button));
	}

	@Test
	public void signUpOpensPrefilledAndRunsItsChecksInOrder() {
		open(null);
		type(R.id.login_username_input, "bob");
		type(R.id.login_password_input, "abc");
		// The messages below follow the order the sign-up checks run: length, confirmation
		// present, match, email, then name.
		tap(R.id.auth_signup_button);
		assertEquals("bob", ((TextView) activity.findViewById(R.id.signup_username_input)).getText().toString());
		assertEquals("The password must be at least 6 characters long", tap(R.id.create_account));
		type(R.id.signup_password_input, "secret1");
		assertEquals("Please re-enter your password", tap(R.id.create_account));
		type(R.id.signup_confirm_password_input, "secret2");
		assertEquals("The passwords do not match", tap(R.id.create_account));
		// On a mismatch, focus goes back to the confirmation field.
		assertTrue(activity.findViewById(R.id.signup_confirm_password_input).isFocused());
		type(R.id.signup_confirm_password_input, "secret1");
		assertEquals("Please enter your email", tap(R.id.create_account));
		type(R.id.signup_email_input, "bob@example.com");
		assertEquals("Please enter your name", tap(R.id.create_account));
	}

	@Test
	public void helpAsksForTheEmailShowsLoadingThenReturnsToLogin() {
		open(null);
		tap(R.id.auth_login_help);
		assertEquals("Please enter your email", tap(R.id.login_help_submit));
		type(R.id.login_help_email_input, "bob@example.com");
		tap(R.id.login_help_submit);
		// A valid email starts the request with a progress dialog; submitting again after
		// cancelling it ends on the login view.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().cancel();
		tap(R.id.login_help_submit);
		assertTrue(activity.findViewById(R.id.auth_login).isShown());
	}

	@Test
	public void googleSignInAsksForAnAccountAndFinishesOnceOneIsChosen() {
		open(null);
		tap(R.id.google_login);
		ShadowActivity.IntentSenderRequest chooser = shadowOf(activity).getLastIntentSenderRequest();
		// The chooser is started as an intent-sender request with code 0, so the results below use
		// 0.
		assertEquals(0, chooser.requestCode);
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		idle();
		// A cancelled chooser leaves no login pending and starts no new request, so the last
		// request is still the same object.
		assertFalse(loginFragment().pendingLogin);
		assertSame(chooser, shadowOf(activity).getLastIntentSenderRequest());

		tap(R.id.google_login);
		assertNotSame(chooser, shadowOf(activity).getLastIntentSenderRequest());
		// The account must exist in AccountManager before the OK result arrives; the activity then
		// finishes with RESULT_OK and the account name.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("bob@gmail.com", "com.google"));
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, null);
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("bob@gmail.com", shadowOf(activity).getResultIntent().getStringExtra(AuthActivity.EXTRA_ACCOUNT_NAME));
	}

	@Test
	public void facebookAndTwitterTakeTheDevicesAccountOfThatProvider() {
		open(null);
		// With no account of that type on the device, a toast shows and the activity stays open.
		assertEquals("There is no account of this service on the device", tap(R.id.twitter_login));
		assertFalse(activity.isFinishing());
		shadowOf(AccountManager.get(activity)).addAccount(new Account("bob.fb", SocialLoginTask.FACEBOOK));
		tap(R.id.facebook_login);
		assertEquals("bob.fb", shadowOf(activity).getResultIntent().getStringExtra(AuthActivity.EXTRA_ACCOUNT_NAME));
	}
}
