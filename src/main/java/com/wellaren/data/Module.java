package com.wellaren.data;

/**
 * A module of the app: a forum from the config, or a podcast picked on the explore screen.
 */
public final class Module {
	public final long id;
	public final String type;
	public final String title;
	public final String url;
	public final String imageUrl;

	public Module(long id, String type, String title, String url, String imageUrl) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.url = url;
		this.imageUrl = imageUrl;
	}
}
