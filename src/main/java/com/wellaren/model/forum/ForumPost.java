package com.wellaren.model.forum;

/** A thread of the forum's list; updated marks a thread changed since the list was loaded. */
public final class ForumPost {
	public String key;
	public String title;
	public int replyCount;
	public boolean updated;
}
