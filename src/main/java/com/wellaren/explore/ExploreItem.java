package com.wellaren.explore;

/** One row of the explore list: a podcast found by the search, and whether it is picked. */
final class ExploreItem {
	final String key;
	final String title;
	final String imageUrl;
	boolean selected;

	ExploreItem(String key, String title, String imageUrl, boolean selected) {
		this.key = key;
		this.title = title;
		this.imageUrl = imageUrl;
		this.selected = selected;
	}
}
