/*
 * Shows a light-themed dialog for editing a post's title, with its text field pre-filled with the
 * post's current title. The show listener and the positive-button callback are both built around
 * this runnable, so they can reach the fragment, topicKey and post. Cancel only dismisses the
 * dialog.
 */
package com.wellaren.forum;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.wellaren.model.forum.ForumPost;
import com.myanmar.to.english.R;

final class ShowEditTitleDialogRunnable implements Runnable {
    final ForumThreadFragment fragment;
    final String topicKey;
    final ForumPost post;

    ShowEditTitleDialogRunnable(ForumThreadFragment fragment, String topicKey, ForumPost post) {
        this.fragment = fragment;
        this.topicKey = topicKey;
        this.post = post;
    }

    @Override
    public final void run() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
        builder.title(R.string.edit_title);
        builder.customView(R.layout.forum_moderate_edit_topic_title_edittext, false);
        builder.positiveText(R.string.ok);
        builder.showListener(new EditTitleShowListener(this));
        builder.onPositive(new EditTitleCallback(this));
        // The buttons dismiss the dialog themselves, so that an empty title keeps it open.
        builder.autoDismiss(false);
        builder.onNegative((dialog, which) -> dialog.dismiss());
        builder.negativeText(R.string.cancel);
        builder.theme(Theme.LIGHT);
        MaterialDialog dialog = builder.build();
        ((EditText) dialog.getCustomView().findViewById(R.id.text)).setText(post.title);
        dialog.show();
    }
}
