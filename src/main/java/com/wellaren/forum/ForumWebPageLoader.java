/*
 * Fetches one forum message in the background using the fragment's module, box and message ids. It
 * then either shows the fragment's error view or writes the subject and body into the WebView. The
 * progress bar shown in onPreExecute is hidden here only on failure; on success
 * ForumWebViewClient.onPageFinished hides it.
 */
package com.wellaren.forum;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.wellaren.data.forum.ForumMessage;
import com.wellaren.manager.AsyncResult;
import com.wellaren.task.AsyncTaskBase;

/** Loads the message and renders it in the WebView, or shows why it could not. */
final class ForumWebPageLoader extends AsyncTaskBase {
	final ForumMessageFragment fragment;
	private final WebView webView;

	ForumWebPageLoader(ForumMessageFragment fragment, WebView webView) {
		this.fragment = fragment;
		this.webView = webView;
	}

	@Override
	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground() {
		return fragment.app.forumManager.getMessage(fragment.moduleId, fragment.boxId, fragment.messageId);
	}

	@Override
	protected void onPostExecute(Object taskResult) {
		AsyncResult<ForumMessage> result = (AsyncResult<ForumMessage>) taskResult;
		if (!result.success) {
			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorView.setText(AsyncResult.errorMessage(fragment.app, result.message));
			fragment.errorView.setVisibility(View.VISIBLE);
			return;
		}
		fragment.message = result.data;
		// The subject is HTML-escaped and put in a heading, and the body follows it as HTML;
		// defaultUrl serves as the base for relative links.
		webView.loadDataWithBaseURL(fragment.defaultUrl, "<h3>" + TextUtils.htmlEncode(result.data.subject) + "</h3>"
				+ result.data.body, "text/html", "UTF-8", null);
	}
}
