package com.wellaren.forum;

import android.text.TextUtils;
import android.widget.Toast;

import com.wellaren.manager.SubscriptionResult;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

/**
 * Subscribes or unsubscribes the topic, depending on the local flag. A successful result shows
 * nothing.
 */
final class ToggleSubscriptionTask extends AsyncTaskBase {
    final TopicFragment owner;

    ToggleSubscriptionTask(TopicFragment topicfragment) {
        super();
        owner = topicfragment;
    }

    /**
     * Runs on the background thread. Any exception is reported and becomes a null result.
     */
    private SubscriptionResult toggleSubscription() {
        SubscriptionResult subscriptionresult;
        try {
            if (owner.topicState.subscribed) {
                subscriptionresult = owner.activity.forumManager.unsubscribe(owner.topicId.longValue(), owner.topicState.topicKey);
            } else {
                subscriptionresult = owner.activity.forumManager.subscribe(owner.topicId.longValue(), owner.topicState.topicKey);
            }
        } catch (Exception exception) {
            ErrorReporter.report(exception);
            return null;
        }
        return subscriptionresult;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        TopicFragment.showProgress(owner);
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        SubscriptionResult subscriptionresult = (SubscriptionResult) taskResult;
        TopicFragment.hideProgress(owner);
        // The local flag changes only once the server accepts the request, so a refusal keeps
        // the server's state.
        if (subscriptionresult != null && subscriptionresult.success)
            owner.topicState.subscribed = !owner.topicState.subscribed;
        // Null means an exception was reported in toggleSubscription. It gets the standard error,
        // as does a failure without a message.
        if (subscriptionresult == null || !subscriptionresult.success) {
            if (subscriptionresult != null && !TextUtils.isEmpty(subscriptionresult.message)) {
                Toast toast1 = Toast.makeText(owner.getActivity(), subscriptionresult.message, 1);
                toast1.show();
            } else {
                Toast toast = Toast.makeText(owner.getActivity(), owner.getString(R.string.standard_error_message), 1);
                toast.show();
            }

        }
    }

    @Override
    protected final Object doInBackground() {
        return toggleSubscription();
    }
}
