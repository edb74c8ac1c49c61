package com.wellaren.forum;

import com.afollestad.materialdialogs.ai;
import com.wellaren.model.forum.ForumPost;
import com.myanmar.to.english.R;

/**
 * Opens the report dialog for the post whose key matches topicKey.
 */
final class ShowReportDialogRunnable implements Runnable {
    final ForumThreadFragment fragment;
    final String topicKey;

    ShowReportDialogRunnable(ForumThreadFragment forumthreadfragment, String s) {
        super();
        fragment = forumthreadfragment;
        topicKey = s;
    }

    @Override
    public final void run() {
        ForumPost forumpost;
        forumpost = fragment.findPost(topicKey);
        // If no post has this key, nothing is shown.
        if (forumpost == null) return;
        else {
            com.afollestad.materialdialogs.o builder = new com.afollestad.materialdialogs.o(fragment.getActivity());
            builder.a(R.string.report);
            builder.b(R.layout.forum_report_dialog_edittext);
            builder.f();
            // The callback gets this runnable so the submit step can reach the fragment and
            // topicKey.
            builder.a(new ReportDialogCallback(this));
            builder.g();
            builder.c(ai.b);
            builder.j();
            return;
        }
    }


}
