package com.wellaren.data.forum;

/** A private message in a forum message box; body is HTML. */
public final class ForumMessage {
	public String id;
	public String userName;
	public String subject;
	public String body;
}
