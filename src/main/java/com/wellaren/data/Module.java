package com.wellaren.data;

/** A module of the app: a forum from the config, or a podcast picked on the explore screen. */
public final class Module {
	public final long id;
	public final String title;
	public final String url;

	public Module(long id, String title, String url) {
		this.id = id;
		this.title = title;
		this.url = url;
	}
}
