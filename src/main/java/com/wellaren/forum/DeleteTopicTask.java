package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.manager.TopicResult;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

import java.util.ArrayList;

/**
 * Background task that deletes or restores a topic. Mode 2 when the topic is already deleted, 1
 * otherwise.
 */
final class DeleteTopicTask extends AsyncTaskBase {
    private TopicResult result;
    final TopicFragment owner;
    private String topicKey;

    public DeleteTopicTask(TopicFragment owner, String s) {
        super();
        this.owner = owner;
        topicKey = s;
    }

    @Override
    protected final void onPreExecute() {
        TopicFragment.showProgress(owner);
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        String s;
        try {
            TopicFragment.hideProgress(owner);
            // A failed result returns before the back stack is popped, so the user stays on the
            // topic.
            if (result != null && !result.success) {
                s = owner.getString(R.string.standard_error_message);
                if (result != null && result.message != null && result.message.length() > 0)
                    s = result.message;
                Toast toast = Toast.makeText(owner.activity, s, 1);
                toast.show();
                return;
            }
            if (owner.topicState.deleted) {
                Toast.makeText(owner.activity, owner.getString(R.string.undelete_topic_success_msg), 1).show();
                owner.activity.state.topic.deleted = false;
            } else {
                Toast.makeText(owner.activity, owner.getString(R.string.delete_topic_success_msg), 1).show();
                owner.activity.state.topic.deleted = true;
            }
            // Both success paths leave the topic screen once the new flag is stored.
            owner.getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            Toast.makeText(owner.activity, R.string.standard_error_message, 1).show();
        }
    }

    @Override
    protected final Object doInBackground() {
        new ArrayList().add(topicKey);
        // This flag is read on the background thread, and it must not change before onPostExecute
        // reads it again.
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
