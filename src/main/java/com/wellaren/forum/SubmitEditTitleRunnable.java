/*
 * Checks the title typed into the edit dialog and starts SubmitEditTitleTask with the trimmed
 * text. A blank or whitespace-only title marks the field as required and sends nothing. The dialog
 * is not closed here.
 */
package com.wellaren.forum;

import android.text.TextUtils;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.myanmar.to.english.R;

final class SubmitEditTitleRunnable implements Runnable
{
    final EditTitleCallback callback;
    final MaterialDialog dialog;
    SubmitEditTitleRunnable(EditTitleCallback callback, MaterialDialog dialog)
    {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        EditText edittext = (EditText)dialog.findViewById(R.id.text);
        String title = edittext.getText().toString().trim();
        if(TextUtils.isEmpty(title))
        {
            edittext.setError(callback.parent.fragment.getString(R.string.required));
        } else
        {
			// Clears an error left by an earlier empty attempt before submitting.
			edittext.setError(null);
			new SubmitEditTitleTask(callback.parent.fragment, callback.parent.topicKey, title).execute();
        }
    }
}
