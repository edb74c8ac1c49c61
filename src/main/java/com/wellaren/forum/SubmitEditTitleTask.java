/*
 * Sends a thread's new title to forumManager.editTitle in the background, using the fragment's
 * module id. On success it writes the title into the listed ForumPost found by key and redraws the
 * list; on failure it shows a long toast.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.manager.AsyncResult;
import com.wellaren.manager.TopicResult;
import com.wellaren.model.forum.ForumPost;
import com.wellaren.task.AsyncTaskBase;

/** Sends a thread's new title to the server and shows it in the list once the server takes it. */
final class SubmitEditTitleTask extends AsyncTaskBase {
	final ForumThreadFragment fragment;
	private final String topicKey;
	private final String title;

	SubmitEditTitleTask(ForumThreadFragment fragment, String topicKey, String title) {
		this.fragment = fragment;
		this.topicKey = topicKey;
		this.title = title;
	}

	@Override
	protected Object doInBackground() {
		return fragment.activity.forumManager.editTitle(fragment.topicId, topicKey, title);
	}

	@Override
	protected void onPostExecute(Object taskResult) {
		TopicResult result = (TopicResult) taskResult;
		ForumPost post = fragment.findPost(topicKey);
		// If the thread is no longer listed, a success changes nothing on screen and shows no
		// message.
		if (result.success && post != null) {
			post.title = title;
			ForumThreadFragment.refreshPost(fragment, topicKey);
		} else if (!result.success) {
			Toast.makeText(fragment.activity, AsyncResult.errorMessage(fragment.activity, result.message), Toast.LENGTH_LONG).show();
		}
	}
}
