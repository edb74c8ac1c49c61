/*
 * Subscribes to or unsubscribes from the fragment's topic in the background. The choice follows
 * the fragment's subscribed flag. Unlike the field-based tasks, the reply is passed from
 * doInBackground to onPostExecute as the task result. Progress is shown before and hidden after.
 * The flag is flipped only on success, and any other outcome shows the server message or the
 * standard error.
 */
package com.wellaren.forum;

import android.text.TextUtils;
import android.widget.Toast;

import com.wellaren.manager.SubscriptionResult;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

final class ToggleSubscriptionTask extends AsyncTaskBase {
    final TopicFragment owner;

    ToggleSubscriptionTask(TopicFragment owner) {
        this.owner = owner;
    }

    /**
     * Exceptions from the manager are reported and turned into null, which onPostExecute treats
     * like a refused request with no message.
     */
    private SubscriptionResult toggleSubscription() {
        SubscriptionResult result;
        try {
            if (owner.topicState.subscribed) {
                result = owner.activity.forumManager.unsubscribe(owner.topicId.longValue(), owner.topicState.topicKey);
            } else {
                result = owner.activity.forumManager.subscribe(owner.topicId.longValue(), owner.topicState.topicKey);
            }
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            return null;
        }
        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        TopicFragment.showProgress(owner);
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        // This is the value returned by doInBackground, and it is null when toggleSubscription
        // caught an exception.
        SubscriptionResult result = (SubscriptionResult) taskResult;
        TopicFragment.hideProgress(owner);
        // The local flag changes only once the server accepts the request, so a refusal keeps
        // the server's state.
        if (result != null && result.success)
            owner.topicState.subscribed = !owner.topicState.subscribed;
        // A null result or an empty message falls back to the standard error text, so every
        // failure still shows a toast.
        if (result == null || !result.success) {
            if (result != null && !TextUtils.isEmpty(result.message)) {
                Toast.makeText(owner.getActivity(), result.message, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(owner.getActivity(), owner.getString(R.string.standard_error_message), Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected final Object doInBackground() {
        return toggleSubscription();
    }
}
