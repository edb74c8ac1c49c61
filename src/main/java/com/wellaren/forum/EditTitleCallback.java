package com.wellaren.forum;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.myanmar.to.english.R;

/** Submits the title; the dialog closes unless the field shows an error. */
final class EditTitleCallback implements MaterialDialog.SingleButtonCallback {
	final ShowEditTitleDialogRunnable parent;

	EditTitleCallback(ShowEditTitleDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		new SubmitEditTitleRunnable(this, dialog).run();
		if (((EditText) dialog.findViewById(R.id.text)).getError() == null)
			dialog.dismiss();
	}
}
