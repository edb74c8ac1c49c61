package com.wellaren.forum;

import android.widget.Toast;

import com.wellaren.manager.SubscriptionResult;
import com.wellaren.model.forum.ForumPost;
import com.wellaren.task.AsyncTaskBase;
import com.myanmar.to.english.R;

/**
 * Background request that raises a post's reply count, then updates the local copy to match.
 */
final class IncrementReplyCountTask extends AsyncTaskBase {
    private SubscriptionResult result;
    final ForumThreadFragment fragment;
    private String topicKey;

    public IncrementReplyCountTask(ForumThreadFragment forumthreadfragment, String s) {
        super();
        fragment = forumthreadfragment;
        topicKey = s;
    }

    @Override
    protected final void onPreExecute() {
        // 0 is View.VISIBLE. It is set back to 8, View.GONE, after the result is handled.
        fragment.progress.setVisibility(0);
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        // result must be non-null here, because success is read before any null check.
        if (result.success) {
            // The post must still be in the fragment's list, because its fields are written
            // without a null check.
            ForumPost post = fragment.findPost(topicKey);
            post.updated = true;
            // The local count goes up by one, so 4 becomes 5, and the post is marked updated
            // before the refresh.
            post.replyCount = post.replyCount + 1;
            ForumThreadFragment.refreshPost(fragment, post.key);
        } else {
            String s = fragment.getString(R.string.standard_error_message);
            if (result != null && result.message != null && result.message.length() > 0)
                s = result.message;
            Toast toast = Toast.makeText(fragment.activity, s, 1);
            toast.show();
        }
        fragment.progress.setVisibility(8);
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
