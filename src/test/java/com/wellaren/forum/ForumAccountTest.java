/*
 * Robolectric tests of the forum's thread list and account card against the forum server started
 * in AppTestBase. The activity is kept through its controller so that a test can pause and resume
 * it. The card is read as the texts of the main content frame after the account menu item is
 * clicked.
 */
package com.wellaren.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.myanmar.to.english.R;
import com.wellaren.AppTestBase;
import com.wellaren.activity.forum.ForumActivity;
import com.wellaren.activity.forum.ForumSignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForumAccountTest extends AppTestBase {
	private ActivityController<ForumActivity> controller;
	private ForumActivity activity;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(ForumActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/**
	 * Returns the card's visible texts one per line; a blank line is a text view with no text.
	 */
	private String card() {
		shadowOf(activity).clickMenuItem(R.id.menu_account);
		idle();
		return texts(activity.findViewById(R.id.main_content_frame));
	}

	/** Opens the sign-in screen from the card row and signs in there. */
	private ForumSignInActivity signIn(String row, String username, String password) {
		tap(activity.findViewById(R.id.main_content_frame), row);
		// The row only starts the sign-in activity, so that intent is built into its own activity
		// here and its fields are filled.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ForumSignInActivity signIn = Robolectric.buildActivity(ForumSignInActivity.class, intent).setup().get();
		type(signIn, (TextView) signIn.findViewById(R.id.username), username);
		type(signIn, (TextView) signIn.findViewById(R.id.password), password);
		signIn.findViewById(R.id.sign_in_button).performClick();
		idle();
		return signIn;
	}

	@Test
	public void threadListShowsTitlesAndReplyCounts() {
		ListView list = activity.findViewById(R.id.list);
		String row = texts(list.getAdapter().getView(0, null, list));
		// A row prints the title, then the reply count in words.
		assertEquals("Welcome to the forum\n4 replies\n", row);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void signInChecksTheFieldsShowsTheServersRefusalAndRebuildsTheCardSignedIn() {
		assertEquals("Account\nSign in\n\nSign up\n\n", card());
		ForumSignInActivity signIn = signIn("Sign in", "bob", "");
		// An empty password is caught before any request, as an error on the field.
		assertEquals("Required", ((TextView) signIn.findViewById(R.id.password)).getError().toString());
		type(signIn, (TextView) signIn.findViewById(R.id.password), "wrong");
		signIn.findViewById(R.id.sign_in_button).performClick();
		idle();
		// A wrong password is refused by the server; the refusal shows as a toast and the screen
		// stays open.
		assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
		assertFalse(signIn.isFinishing());
		type(signIn, (TextView) signIn.findViewById(R.id.password), "bob-pass");
		signIn.findViewById(R.id.sign_in_button).performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());

		// Pausing and resuming the forum activity is what rebuilds the card for the signed-in
		// user.
		controller.pause().resume();
		idle();
		assertEquals("Bob Member\nMember since 2023\nMessages\n\nConversations\n\nProfile\n\nSign out\n\n",
				texts(activity.findViewById(R.id.main_content_frame)));
		tap(activity.findViewById(R.id.main_content_frame), "Profile");
		assertEquals("http://localhost:18732/profile/bob", shadowOf(activity).getNextStartedActivity().getDataString());
		tap(activity.findViewById(R.id.main_content_frame), "Sign out");
		// Signing out puts the card back to its signed-out rows.
		assertEquals("Account\nSign in\n\nSign up\n\n", texts(activity.findViewById(R.id.main_content_frame)));
	}

	@Test
	public void signUpCreatesTheUserOnTheServerAndSignsIn() {
		card();
		assertTrue(signIn("Sign up", "dana", "dana-pass").isFinishing());
		// The new user is now the account held for forum 1, and the server accepts its password.
		assertEquals("dana", app.forumManager.getUserAccount(1).user.displayName);
		assertTrue(app.forumManager.signIn(1, "dana", "dana-pass", false).success);
	}
}
