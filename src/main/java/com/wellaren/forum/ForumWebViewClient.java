/*
 * Handles each link the message WebView would follow, sending it to another app through
 * ACTION_VIEW when canHandleUrl allows. It also hides the message fragment's progress bar when a
 * page finishes.
 */
package com.wellaren.forum;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens links in a viewer where one exists; hides the progress bar once the page is shown. */
final class ForumWebViewClient extends WebViewClient {
	final ForumMessageFragment fragment;
	private final AppCompatActivity activity;

	ForumWebViewClient(ForumMessageFragment fragment, AppCompatActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load the URL itself.
		if (!ForumMessageFragment.canHandleUrl(activity, url))
			return false;
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.progressBar.setVisibility(View.GONE);
	}
}
