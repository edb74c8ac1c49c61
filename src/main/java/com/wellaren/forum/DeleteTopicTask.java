/*
 * Deletes a topic on the server, or restores one the fragment marks as deleted, and leaves the
 * topic screen once the request is accepted. The progress indicator is shown in onPreExecute and
 * hidden in onPostExecute. doInBackground chooses the mode from the fragment's deleted flag and
 * keeps the reply in result for onPostExecute. On an accepted reply the activity's topic state
 * gets the opposite deleted value, and then the back stack is popped.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.manager.TopicResult;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

final class DeleteTopicTask extends AsyncTaskBase {
    private TopicResult result;
    final TopicFragment owner;
    private String topicKey;

    public DeleteTopicTask(TopicFragment owner, String topicKey) {
        this.owner = owner;
        this.topicKey = topicKey;
    }

    @Override
    protected final void onPreExecute() {
        TopicFragment.showProgress(owner);
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        String message;
        try {
            TopicFragment.hideProgress(owner);
            // A refused reply returns early, so the screen stays open and the deleted flag keeps
            // its old value.
            if (result != null && !result.success) {
                message = owner.getString(R.string.standard_error_message);
                if (result.message != null && result.message.length() > 0)
                    message = result.message;
                Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
                return;
            }
            if (owner.topicState.deleted) {
                Toast.makeText(owner.activity, owner.getString(R.string.undelete_topic_success_msg), Toast.LENGTH_LONG).show();
                owner.activity.state.topic.deleted = false;
            } else {
                Toast.makeText(owner.activity, owner.getString(R.string.delete_topic_success_msg), Toast.LENGTH_LONG).show();
                owner.activity.state.topic.deleted = true;
            }
            // Runs after either success toast, so both delete and undelete take the user back to
            // the previous screen.
            owner.getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            Toast.makeText(owner.activity, R.string.standard_error_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final Object doInBackground() {
        // Mode 2 is sent when the fragment marks the topic as deleted and 1 otherwise.
        if (owner.topicState.deleted)
            result = owner.activity.forumManager.deleteTopic(owner.topicId.longValue(), topicKey, 2);
        else
            result = owner.activity.forumManager.deleteTopic(owner.topicId.longValue(), topicKey, 1);
        return null;
    }

    @Override
    protected final void onCancelled() {
    }


}
