/*
 * Opens a report dialog for the post with the given key, provided that post is still loaded in the
 * thread fragment. The dialog has a custom text field, OK and Cancel buttons and the light theme.
 * OK goes to ReportDialogCallback, built around this runnable, and Cancel only dismisses.
 */
package com.wellaren.forum;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.wellaren.model.forum.ForumPost;
import com.myanmar.to.english.R;

final class ShowReportDialogRunnable implements Runnable {
    final ForumThreadFragment fragment;
    final String topicKey;

    ShowReportDialogRunnable(ForumThreadFragment fragment, String topicKey) {
        this.fragment = fragment;
        this.topicKey = topicKey;
    }

    @Override
    public final void run() {
        ForumPost post = fragment.findPost(topicKey);
        // The lookup is used only as a check: if no post has this key, no dialog is shown.
        if (post == null) return;
        else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
            builder.title(R.string.report);
            builder.customView(R.layout.forum_report_dialog_edittext, false);
            builder.positiveText(R.string.ok);
            builder.onPositive(new ReportDialogCallback(this));
            // The buttons dismiss the dialog themselves, so that an empty report keeps it open.
            builder.autoDismiss(false);
            builder.onNegative((dialog, which) -> dialog.dismiss());
            builder.negativeText(R.string.cancel);
            builder.theme(Theme.LIGHT);
            builder.show();
            return;
        }
    }


}
