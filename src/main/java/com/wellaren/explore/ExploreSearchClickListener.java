package com.wellaren.explore;

import android.view.View;

/** The search button starts a search. */
final class ExploreSearchClickListener implements View.OnClickListener {
	final ExploreFragment fragment;

	ExploreSearchClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.search();
	}
}
