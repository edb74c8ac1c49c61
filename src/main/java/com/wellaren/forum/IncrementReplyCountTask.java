/*
 * Asks the server to increase a topic's reply count and then updates the matching post in the
 * thread list. Progress is shown before the request and hidden after either outcome. On success
 * the post found by topicKey is marked updated, its replyCount goes up by one and the fragment
 * redraws it. On failure a toast shows the server's message, or the standard error when that
 * message is empty.
 */
package com.wellaren.forum;

import android.view.View;
import android.widget.Toast;

import com.wellaren.manager.SubscriptionResult;
import com.wellaren.model.forum.ForumPost;
import com.wellaren.task.AsyncTaskBase;
import com.myanmar.to.english.R;

final class IncrementReplyCountTask extends AsyncTaskBase {
    private SubscriptionResult result;
    final ForumThreadFragment fragment;
    private String topicKey;

    public IncrementReplyCountTask(ForumThreadFragment fragment, String topicKey) {
        this.fragment = fragment;
        this.topicKey = topicKey;
    }

    @Override
    protected final void onPreExecute() {
        fragment.progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        // result must be non-null here, because success is read without a null check.
        if (result.success) {
            // The post is looked up again by key, so the count that is raised is the one the list
            // holds when the reply arrives.
            ForumPost post = fragment.findPost(topicKey);
            post.updated = true;
            // Changed only locally, after the server has accepted the increment: a count of 4
            // becomes 5 in the list.
            post.replyCount = post.replyCount + 1;
            ForumThreadFragment.refreshPost(fragment, post.key);
        } else {
            String message = fragment.getString(R.string.standard_error_message);
            if (result.message != null && result.message.length() > 0)
                message = result.message;
            Toast.makeText(fragment.activity, message, Toast.LENGTH_LONG).show();
        }
        fragment.progress.setVisibility(View.GONE);
    }

    @Override
    protected final Object doInBackground() {
        result = fragment.activity.forumManager.incrementReplyCount(fragment.topicId.longValue(), topicKey);
        return null;
    }

    @Override
    protected final void onCancelled() {
    }
}
