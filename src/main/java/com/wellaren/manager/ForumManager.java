/*
 * Sends each forum action as a form-encoded POST to the module's URL plus the action name, through
 * the private call method, and turns the JSON reply into typed results. A reply must hold a
 * boolean success and may hold data and message. UserAccount objects are kept per module, so a
 * token stored at sign-in goes out with later calls. Topic, reply and subscription calls wrap the
 * raw result in TopicResult or SubscriptionResult, keeping only success and message.
 */
package com.wellaren.manager;

import com.wellaren.data.forum.ForumMessage;
import com.wellaren.data.forum.UserAccount;
import com.wellaren.model.forum.ForumPost;
import com.wellaren.model.forum.ForumTopic;
import com.wellaren.util.ErrorReporter;
import com.wellaren.util.Http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Talks JSON to each forum module's server (POST URL/ACTION); every call returns a result, never throws. */
public final class ForumManager {
	private final ModuleManager moduleManager;
	/**
	 * Keyed by module id and guarded by the synchronized getUserAccount, which creates an empty
	 * account on first use.
	 */
	private final Map<Long, UserAccount> accounts = new HashMap<>();

	public ForumManager(ModuleManager moduleManager) {
		this.moduleManager = moduleManager;
	}

	public synchronized UserAccount getUserAccount(long moduleId) {
		UserAccount account = accounts.get(moduleId);
		if (account == null)
			accounts.put(moduleId, account = new UserAccount());
		return account;
	}

	private AsyncResult<Object> call(long moduleId, String action, String... fields) {
		try {
			String token = getUserAccount(moduleId).token;
			// With no token the body starts with an empty value, "token=", followed by the fields.
			StringBuilder body = new StringBuilder("token=").append(token == null ? "" : URLEncoder.encode(token, "UTF-8"));
			// fields alternate name and value: ("key", k, "mode", "1") appends &key=k&mode=1, with
			// only the values URL-encoded.
			for (int i = 0; i < fields.length; i += 2)
				body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			// The URL is the module's url, a slash and the action, e.g. url/threads; an unknown
			// module id makes get return null, and the call ends in the catch.
			JSONObject json = new JSONObject(Http.request(moduleManager.modules.get(moduleId).url + "/" + action, body.toString()));
			// getBoolean throws when success is absent, which also ends in the catch; data and
			// message may be absent and become null.
			return new AsyncResult<>(json.getBoolean("success"), json.opt("data"), json.optString("message", null));
		} catch (Exception e) {
			ErrorReporter.log(e);
			// The exception message can be null, and AsyncResult.errorMessage then falls back to
			// the standard text.
			return new AsyncResult<>(false, null, e.getMessage());
		}
	}

	public AsyncResult<UserAccount> loadAccount(long moduleId) {
		AsyncResult<Object> result = call(moduleId, "config");
		UserAccount account = getUserAccount(moduleId);
		// On failure the account is returned unchanged, still holding any earlier config.
		if (result.success) {
			JSONObject json = (JSONObject) result.data;
			account.config = new UserAccount.Config();
			account.config.allowSignUp = json.optString("allowSignUp", null);
			// A flag is true only for the string "1"; any other value, or a missing key, gives
			// false.
			account.config.messages = "1".equals(json.optString("messages"));
			account.config.conversations = "1".equals(json.optString("conversations"));
		}
		return new AsyncResult<>(result.success, account, result.message);
	}

	public AsyncResult<UserAccount> signIn(long moduleId, String username, String password, boolean signUp) {
		AsyncResult<Object> result = call(moduleId, signUp ? "signup" : "signin", "username", username, "password", password);
		UserAccount account = getUserAccount(moduleId);
		if (result.success) {
			JSONObject json = (JSONObject) result.data;
			account.user = new UserAccount.User();
			account.user.displayName = json.optString("displayName");
			account.user.detail = json.optString("detail");
			account.user.profileUrl = json.optString("profileUrl");
			// Every later call for this module sends this token.
			account.token = json.optString("token");
		}
		return new AsyncResult<>(result.success, account, result.message);
	}

	public AsyncResult<Object> signOut(long moduleId) {
		AsyncResult<Object> result = call(moduleId, "signout");
		if (result.success) {
			// Cleared only after the server confirms, so a failed sign-out keeps the local
			// sign-in.
			getUserAccount(moduleId).token = null;
			getUserAccount(moduleId).user = null;
		}
		return result;
	}

	public AsyncResult<List<ForumPost>> getThreads(long moduleId) {
		AsyncResult<Object> result = call(moduleId, "threads");
		List<ForumPost> posts = new ArrayList<>();
		// The success test in the loop condition makes a failed call give an empty list without
		// casting its null data.
		for (int i = 0; result.success && i < ((JSONArray) result.data).length(); i++) {
			JSONObject json = ((JSONArray) result.data).optJSONObject(i);
			ForumPost post = new ForumPost();
			post.key = json.optString("key");
			post.title = json.optString("title");
			post.replyCount = json.optInt("replyCount");
			posts.add(post);
		}
		return new AsyncResult<>(result.success, posts, result.message);
	}

	public AsyncResult<List<ForumMessage>> getMessages(long moduleId, String boxId, int page, int pageSize) {
		// Paging goes out as strings, e.g. page 2 and pageSize 20 become page=2&pageSize=20.
		AsyncResult<Object> result = call(moduleId, "messages", "box", boxId, "page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
		List<ForumMessage> messages = new ArrayList<>();
		for (int i = 0; result.success && i < ((JSONArray) result.data).length(); i++)
			messages.add(message(((JSONArray) result.data).optJSONObject(i)));
		return new AsyncResult<>(result.success, messages, result.message);
	}

	public AsyncResult<ForumMessage> getMessage(long moduleId, String boxId, String messageId) {
		AsyncResult<Object> result = call(moduleId, "message", "box", boxId, "id", messageId);
		return new AsyncResult<>(result.success, result.success ? message((JSONObject) result.data) : null, result.message);
	}

	private static ForumMessage message(JSONObject json) {
		ForumMessage message = new ForumMessage();
		message.id = json.optString("id");
		message.userName = json.optString("userName");
		message.subject = json.optString("subject");
		message.body = json.optString("body");
		return message;
	}

	/** Puts a message in the recipient's inbox. */
	public AsyncResult<Object> sendMessage(long moduleId, String to, String subject, String body) {
		return call(moduleId, "send", "to", to, "subject", subject, "body", body);
	}

	public AsyncResult<ForumTopic> getTopic(long moduleId, String key) {
		AsyncResult<Object> result = call(moduleId, "topic", "key", key);
		// On failure an empty object is read, giving a topic with its key, an empty title and
		// every flag false.
		JSONObject json = result.success ? (JSONObject) result.data : new JSONObject();
		ForumTopic topic = new ForumTopic();
		topic.topicKey = key;
		topic.title = json.optString("title");
		topic.approved = json.optBoolean("approved");
		topic.deleted = json.optBoolean("deleted");
		topic.locked = json.optBoolean("locked");
		topic.sticky = json.optBoolean("sticky");
		topic.subscribed = json.optBoolean("subscribed");
		return new AsyncResult<>(result.success, topic, result.message);
	}

	/** Mode 1 sets the topic's flag, mode 2 clears it. */
	private TopicResult flag(long moduleId, String action, String key, int mode) {
		// mode is sent as a decimal string, and the action name picks which flag changes.
		return new TopicResult(call(moduleId, action, "key", key, "mode", String.valueOf(mode)));
	}

	public TopicResult approveTopic(long moduleId, String key, int mode) {
		return flag(moduleId, "approve", key, mode);
	}

	public TopicResult deleteTopic(long moduleId, String key, int mode) {
		return flag(moduleId, "delete", key, mode);
	}

	public TopicResult lockTopic(long moduleId, String key, int mode) {
		return flag(moduleId, "lock", key, mode);
	}

	public TopicResult stickyTopic(long moduleId, String key, int mode) {
		return flag(moduleId, "sticky", key, mode);
	}

	public TopicResult editTitle(long moduleId, String key, String title) {
		return new TopicResult(call(moduleId, "title", "key", key, "title", title));
	}

	public TopicResult report(long moduleId, String key, String reason) {
		return new TopicResult(call(moduleId, "report", "key", key, "reason", reason));
	}

	public SubscriptionResult incrementReplyCount(long moduleId, String key) {
		return new SubscriptionResult(call(moduleId, "reply", "key", key));
	}

	public SubscriptionResult subscribe(long moduleId, String key) {
		return new SubscriptionResult(call(moduleId, "subscribe", "key", key));
	}

	public SubscriptionResult unsubscribe(long moduleId, String key) {
		return new SubscriptionResult(call(moduleId, "unsubscribe", "key", key));
	}
}
