/*
 * Checks the reason typed into the report dialog and starts SubmitReportTask with the trimmed
 * text. An empty or whitespace-only reason shows a required error on the field and sends nothing.
 * The dialog stays open here in both cases.
 */
package com.wellaren.forum;

import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.myanmar.to.english.R;

final class SubmitReportRunnable implements Runnable {
    final ReportDialogCallback callback;
    final MaterialDialog dialog;

    SubmitReportRunnable(ReportDialogCallback callback, MaterialDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Read from the dialog passed in, not from the fragment, so the text comes from the dialog
        // whose OK was pressed.
        EditText edittext = (EditText) dialog.findViewById(R.id.text);
        String reason = edittext.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            edittext.setError(callback.parent.fragment.getString(R.string.required));
            return;
        } else {
            edittext.setError(null);
            new SubmitReportTask(callback.parent.fragment, callback.parent.topicKey, reason).execute();
            return;
        }
    }
}
