/*
 * Sends a report on one thread, with the user's reason, to forumManager.report in the background.
 * It then shows one long toast: R.string.report_sent on success, or the text from
 * AsyncResult.errorMessage.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.myanmar.to.english.R;
import com.wellaren.manager.AsyncResult;
import com.wellaren.manager.TopicResult;
import com.wellaren.task.AsyncTaskBase;

/** Sends a report on a thread to the server and tells the user whether it was sent. */
final class SubmitReportTask extends AsyncTaskBase {
	final ForumThreadFragment fragment;
	private final String topicKey;
	private final String reason;

	SubmitReportTask(ForumThreadFragment fragment, String topicKey, String reason) {
		this.fragment = fragment;
		this.topicKey = topicKey;
		this.reason = reason;
	}

	@Override
	protected Object doInBackground() {
		return fragment.activity.forumManager.report(fragment.topicId, topicKey, reason);
	}

	@Override
	protected void onPostExecute(Object taskResult) {
		TopicResult result = (TopicResult) taskResult;
		// fragment.getString reads the fragment's resources, so the fragment must still be
		// attached when the task ends.
		Toast.makeText(fragment.activity, result.success ? fragment.getString(R.string.report_sent)
				: AsyncResult.errorMessage(fragment.activity, result.message), Toast.LENGTH_LONG).show();
	}
}
