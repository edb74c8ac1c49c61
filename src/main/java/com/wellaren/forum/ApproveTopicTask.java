/*
 * Changes a topic's approval on the server in the background and reports the outcome in a toast.
 * onPreExecute shows the fragment's progress indicator, doInBackground picks the request mode from
 * the fragment's current approval flag and stores the reply in result, and onPostExecute hides
 * progress and reads that stored reply. A refused reply shows the server's message, or the
 * standard error when that message is empty.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.manager.TopicResult;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

final class ApproveTopicTask extends AsyncTaskBase {
    /**
     * Written by doInBackground and read afterwards in onPostExecute, which runs once the
     * background step is done.
     */
    private TopicResult result;
    final TopicFragment owner;
    private String topicKey;

    public ApproveTopicTask(TopicFragment owner, String topicKey) {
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
            // This flag has not been changed since doInBackground read it, so true here means an
            // unapprove request was just accepted.
            if (owner.topicState.approved) {
                Toast.makeText(owner.activity, owner.getString(R.string.unapprove_success_msg), Toast.LENGTH_LONG).show();
                owner.activity.state.topic.approved = false;
                return;
            }
            Toast.makeText(owner.activity, owner.getString(R.string.approve_success_msg), Toast.LENGTH_LONG).show();
            owner.activity.state.topic.approved = true;
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            Toast.makeText(owner.activity, R.string.standard_error_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final Object doInBackground() {
        // Mode 2 is sent when the topic is currently approved and 1 otherwise.
        if (owner.topicState.approved)
            result = owner.activity.forumManager.approveTopic(owner.topicId.longValue(), topicKey, 2);
        else
            result = owner.activity.forumManager.approveTopic(owner.topicId.longValue(), topicKey, 1);
        return null;
    }

    @Override
    protected final void onCancelled() {
    }


}
