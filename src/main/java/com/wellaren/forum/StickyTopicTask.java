package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.manager.TopicResult;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

/**
 * Makes a topic sticky or not sticky on the server. Progress is shown before the request and
 * hidden first in onPostExecute. doInBackground sends mode 2 when the fragment's sticky flag is
 * set and 1 otherwise, keeping the reply in result. A refused reply shows the server's message, or
 * the standard error when that message is empty. An accepted reply sets the activity's topic
 * sticky flag to the opposite of the fragment's flag and shows the matching message.
 */
final class StickyTopicTask extends AsyncTaskBase {
    private TopicResult result;
    final TopicFragment owner;
    private String topicKey;

    public StickyTopicTask(TopicFragment owner, String topicKey) {
        this.owner = owner;
        this.topicKey = topicKey;
    }

    @Override
    protected final void onPreExecute() {
        TopicFragment.showProgress(owner);
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        TopicFragment.hideProgress(owner);
        try {
            if (result != null && !result.success) {
                String message = owner.getString(R.string.standard_error_message);
                if (result.message != null && result.message.length() > 0)
                    message = result.message;
                Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();

                return;
            }
            // Read after the request, but it still holds the value doInBackground used, so true
            // means an unsticky request was accepted.
            if (owner.topicState.sticky) {
                Toast.makeText(owner.activity, owner.getString(R.string.unsticky_success_msg), Toast.LENGTH_LONG).show();
                owner.activity.state.topic.sticky = false;
                return;
            }
            Toast.makeText(owner.activity, owner.getString(R.string.sticky_success_msg), Toast.LENGTH_LONG).show();
            owner.activity.state.topic.sticky = true;
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            Toast.makeText(owner.activity, R.string.standard_error_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final Object doInBackground() {
        // The same flag also chooses the toast text, so the two stay consistent as long as nothing
        // changes it while the request runs.
        if (owner.topicState.sticky)
            result = owner.activity.forumManager.stickyTopic(owner.topicId.longValue(), topicKey, 2);
        else
            result = owner.activity.forumManager.stickyTopic(owner.topicId.longValue(), topicKey, 1);
        return null;
    }

    @Override
    protected final void onCancelled() {
    }


}
