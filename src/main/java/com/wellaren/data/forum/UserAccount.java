package com.wellaren.data.forum;

/** The user's account on one forum: the forum's config, and the signed-in user, if any. */
public final class UserAccount {
	public static final class Config {
		public String allowSignUp;
		public boolean messages;
		public boolean conversations;
	}

	public static final class User {
		public String displayName;
		public String detail;
		public String profileUrl;
	}

	public Config config;
	public User user;
	public String token;

	public boolean isSignedIn() {
		return token != null;
	}

	public boolean isMessageEnabled() {
		return config != null && config.messages;
	}

	public boolean isConversationEnabled() {
		return config != null && config.conversations;
	}
}
