/*
 * Robolectric tests of the forum's private messages: the message list with paging and an empty
 * state, a message shown in a WebView, replies, and how that WebView handles links, downloads and
 * full-screen video. open signs in through the forum manager before the activity is built, so the
 * account card shows the signed-in rows, then taps one of them. Tests seed data and check results
 * by calling the manager directly.
 */
package com.wellaren.forum;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.myanmar.to.english.R;
import com.wellaren.AppTestBase;
import com.wellaren.activity.forum.ForumActivity;
import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForumMessagesTest extends AppTestBase {
	private ForumActivity activity;

	/** Opens the forum signed in as this user and taps the account card's row. */
	private void open(String user, String row) {
		// Every user in these tests has the password of the username plus "-pass".
		app.forumManager.signIn(1, user, user + "-pass", false);
		activity = Robolectric.setupActivity(ForumActivity.class);
		shadowOf(activity).clickMenuItem(R.id.menu_account);
		idle();
		tap(activity.findViewById(R.id.main_content_frame), row);
	}

	/**
	 * Taps the first message and returns the fragment that replaced the list in the content frame.
	 */
	private ForumMessageFragment message() {
		shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(0);
		idle();
		return (ForumMessageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	@Test
	public void messageBoxLoadsPagesShowsAnEmptyBoxAndTheServersRefusal() {
		app.forumManager.signIn(1, "newsam", "newsam-pass", true);
		app.forumManager.signIn(1, "alice", "alice-pass", false);
		// Sends 21 messages to newsam, one more than the 20 the first page shows.
		for (int i = 0; i < 21; i++)
			app.forumManager.sendMessage(1, "newsam", "Note " + i, "<p>" + i + "</p>");
		open("newsam", "Messages");
		ListView list = activity.findViewById(R.id.list);
		// While more pages remain, the adapter count includes a loading footer, so footers are
		// subtracted.
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		// A scroll that shows items 10 to 20 of 21 reaches the end and loads the next page; with
		// all 21 loaded, the footer is removed.
		shadowOf(list).getOnScrollListener().onScroll(list, 10, 11, 21);
		idle();
		assertEquals(21, list.getAdapter().getCount());
		assertEquals(0, list.getFooterViewsCount());

		activity.onBackPressed();
		idle();
		tap(activity.findViewById(R.id.main_content_frame), "Conversations");
		// newsam has no conversations, so the empty view shows.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		// With a token the server refuses, the message list fails and shows the sign-in toast.
		app.forumManager.getUserAccount(1).token = "expired";
		activity.onBackPressed();
		idle();
		tap(activity.findViewById(R.id.main_content_frame), "Messages");
		assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageViewRendersRefreshesAndRepliesToTheSender() {
		open("bob", "Messages");
		ForumMessageFragment fragment = message();
		WebView page = fragment.webView;
		// The message is loaded into the WebView as HTML data, not from a URL.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h3>Hello Bob</h3><p>Hi Bob"));
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menu(activity).findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		idle();
		// Refresh replaces the WebView with a new one rather than reloading the same one.
		assertNotSame(page, fragment.webView);

		shadowOf(activity).clickMenuItem(R.id.menu_new_message);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ForumNewMessageActivity reply = Robolectric.buildActivity(ForumNewMessageActivity.class, intent).setup().get();
		// A reply is addressed to the message's sender, and an empty body is refused on the field
		// before anything is sent.
		assertEquals("alice", ((EditText) reply.findViewById(R.id.to)).getText().toString());
		reply.findViewById(R.id.send).performClick();
		assertEquals("Required", ((EditText) reply.findViewById(R.id.body)).getError().toString());
		type(reply, (EditText) reply.findViewById(R.id.body), "See you there");
		reply.findViewById(R.id.send).performClick();
		idle();
		assertTrue(reply.isFinishing());
		// Reading alice's inbox as alice shows bob's reply first.
		app.forumManager.signIn(1, "alice", "alice-pass", false);
		assertEquals("bob", app.forumManager.getMessages(1, "inbox", 1, 100).data.get(0).userName);

		// With no token, the new-message item starts the sign-in activity instead; that start is
		// recorded on the application.
		app.forumManager.getUserAccount(1).token = null;
		shadowOf(activity).clickMenuItem(R.id.menu_new_message);
		assertEquals(ForumSignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void linksOpenInAViewerDownloadsQueueAndVideoGoesFullscreen() {
		open("bob", "Messages");
		WebView page = message().webView;
		String url = "http://localhost:18732/files/notes.pdf";
		// With no app for the link, the WebView loads it itself; once a viewer resolves the VIEW
		// intent, the link is handed off.
		assertTrue(!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "Viewer";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));

		// The wifi_only preference limits the queued download to Wi-Fi; the file keeps the last
		// segment of the URL as its name.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wifi_only", true).commit();
		shadowOf(page).getDownloadListener().onDownloadStart(url, "agent", null, "application/pdf", 100);
		ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/notes.pdf"));
		assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());
		assertEquals("Downloading: notes.pdf", ShadowToast.getTextOfLatestToast());

		WebChromeClient chrome = shadowOf(page).getWebChromeClient();
		View video = new View(activity);
		// A custom view hides the content frame and the action bar and forces landscape; hiding it
		// brings both back after idle().
		chrome.onShowCustomView(video, () -> { });
		assertEquals(View.GONE, activity.findViewById(R.id.main_content_frame).getVisibility());
		assertTrue(video.isShown() && !activity.getSupportActionBar().isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		chrome.onHideCustomView();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content_frame).getVisibility());
		assertTrue(activity.getSupportActionBar().isShowing());
	}
}
