package com.wellaren.explore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search action starts a search. */
final class ExploreSearchEditorActionListener implements TextView.OnEditorActionListener {
	final ExploreFragment fragment;

	ExploreSearchEditorActionListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH)
			return false;
		fragment.search();
		return true;
	}
}
