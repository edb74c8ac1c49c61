/*
 * Locks or unlocks a topic on the server and records the new state locally. onPreExecute shows
 * progress, and doInBackground sends mode 2 when the fragment's locked flag is set and 1
 * otherwise, keeping the reply in result. onPostExecute hides progress inside its try block. A
 * refused reply shows the server's message, or the standard error when that message is empty. An
 * accepted reply flips the fragment's own topicState.locked flag and shows the lock or unlock
 * message.
 */
package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.manager.TopicResult;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

/**
 * Written on the background thread and read in onPostExecute.
 */
final class LockTopicTask extends AsyncTaskBase {
    private TopicResult result;
    final TopicFragment owner;
    private String topicKey;

    public LockTopicTask(TopicFragment owner, String topicKey) {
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
            if (result != null && !result.success) {
                message = owner.getString(R.string.standard_error_message);
                if (result.message != null && result.message.length() > 0)
                    message = result.message;
                Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
                return;
            }
            // Still the value from before the request, so true here means an unlock was just
            // accepted and the flag goes back to false.
            if (owner.topicState.locked) {
                Toast.makeText(owner.activity, owner.getString(R.string.unlock_success_msg), Toast.LENGTH_LONG).show();
                owner.topicState.locked = false;
                return;
            }
            Toast.makeText(owner.activity, owner.getString(R.string.lock_success_msg), Toast.LENGTH_LONG).show();
            owner.topicState.locked = true;
        } catch (Exception exception) {
            // Any exception while showing the result is reported and replaced by the standard
            // error toast.
            ErrorReporter.report(exception);
            Toast.makeText(owner.activity, R.string.standard_error_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final Object doInBackground() {
        // The flag is read here on the background thread, and read again in onPostExecute to
        // choose the message.
        if (owner.topicState.locked)
            result = owner.activity.forumManager.lockTopic(owner.topicId.longValue(), topicKey, 2);
        else
            result = owner.activity.forumManager.lockTopic(owner.topicId.longValue(), topicKey, 1);
        return null;
    }

    @Override
    protected final void onCancelled() {
    }


}
