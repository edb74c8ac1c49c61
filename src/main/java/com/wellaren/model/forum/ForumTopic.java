package com.wellaren.model.forum;

/** An open topic's flags, as the server gives them. */
public final class ForumTopic {
	public String topicKey;
	public String title;
	public boolean approved;
	public boolean deleted;
	public boolean locked;
	public boolean sticky;
	public boolean subscribed;
}
