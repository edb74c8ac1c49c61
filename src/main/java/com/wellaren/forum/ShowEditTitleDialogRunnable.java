package com.wellaren.forum;

import android.widget.EditText;

import com.afollestad.materialdialogs.ai;
import com.wellaren.model.forum.ForumPost;
import com.myanmar.to.english.R;

/**
 * Opens the edit-title dialog for one post. post must be non-null, because its title is read here.
 */
final class ShowEditTitleDialogRunnable implements Runnable {
    final ForumThreadFragment fragment;
    final String topicKey;
    final ForumPost post;

    ShowEditTitleDialogRunnable(ForumThreadFragment forumthreadfragment, String s, ForumPost forumpost) {
        super();
        fragment = forumthreadfragment;
        topicKey = s;
        post = forumpost;
    }

    @Override
    public final void run() {
        com.afollestad.materialdialogs.o builder = new com.afollestad.materialdialogs.o(fragment.getActivity());
        builder.a(R.string.edit_title);
        builder.b(R.layout.forum_moderate_edit_topic_title_edittext);
        builder.f();
        builder.a(new EditTitleShowListener(this));
        // The show listener and the submit callback both get this runnable, which gives them
        // fragment, topicKey and post.
        builder.a(new EditTitleCallback(this));
        builder.g();
        builder.c(ai.b);
        // The field is filled with the current title before show() is called.
        com.afollestad.materialdialogs.j dialog = builder.i();
        ((EditText) dialog.g().findViewById(R.id.text)).setText(post.title);
        dialog.show();
    }
}
