package com.wellaren.forum;

import android.content.DialogInterface;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.myanmar.to.english.R;

/** Puts the cursor at the end of the current title once the edit-title dialog shows. */
final class EditTitleShowListener implements DialogInterface.OnShowListener {
	final ShowEditTitleDialogRunnable parent;

	EditTitleShowListener(ShowEditTitleDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		EditText text = (EditText) ((MaterialDialog) dialog).getCustomView().findViewById(R.id.text);
		text.requestFocus();
		text.setSelection(text.length());
	}
}
