package com.wellaren.forum;

import android.view.MotionEvent;
import android.view.View;

/** Gives the message's WebView the focus when it is touched, so that its page takes key input. */
final class ForumWebTouchListener implements View.OnTouchListener {
	final ForumMessageFragment fragment;

	ForumWebTouchListener(ForumMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!v.hasFocus())
			v.requestFocus();
		return false;
	}
}
