package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.manager.TopicResult;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

import java.util.ArrayList;

/**
 * Background task that flips a topic's sticky flag. Mode 2 when already sticky, 1 otherwise.
 */
final class StickyTopicTask extends AsyncTaskBase {
    private TopicResult result;
    final TopicFragment owner;
    private String topicKey;

    public StickyTopicTask(TopicFragment owner, String s) {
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
        TopicFragment.hideProgress(owner);
        try {
            // A null result skips this branch, so the toggle is treated as successful.
            if (result != null && !result.success) {
                String message = owner.getString(R.string.standard_error_message);
                if (result != null && result.message != null && result.message.length() > 0)
                    message = result.message;
                Toast toast = Toast.makeText(owner.activity, message, 1);
                toast.show();

                return;
            }
            // The flag read here is the one doInBackground used to pick the mode, so the toast
            // matches the request sent.
            if (owner.topicState.sticky) {
                Toast.makeText(owner.activity, owner.getString(R.string.unsticky_success_msg), 1).show();
                owner.activity.state.topic.sticky = false;
                return;
            }
            Toast.makeText(owner.activity, owner.getString(R.string.sticky_success_msg), 1).show();
            owner.activity.state.topic.sticky = true;
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            Toast.makeText(owner.activity, R.string.standard_error_message, 1).show();
        }
    }

    @Override
    protected final Object doInBackground() {
        new ArrayList().add(topicKey);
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
