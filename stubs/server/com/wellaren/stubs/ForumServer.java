/*
 * Seeds its state from tab-separated lines tagged config, user, thread or message, then serves
 * every path through handle, which decodes the url-encoded body, runs call under the object's lock
 * and answers HTTP 200 with JSON. A String from call becomes a failure carrying that message; an
 * Object[] becomes success with its first element as data, and null becomes success with null
 * data. Config, sign-up, sign-in, the thread list and topic need no session; every other action
 * needs a known token, and title or flag changes need the moderator role.
 */
package com.wellaren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the forum server (can't be had here): users, threads, reports and message boxes in
 * memory, seeded from stubs/forum.tsv. POST /ACTION with form fields answers {success, message,
 * data}; a signin token says who calls; what a signed-out or plain user may not do is refused.
 */
public final class ForumServer {
	private final Map<String, String> config = new LinkedHashMap<>();
	private final Map<String, String[]> users = new LinkedHashMap<>(); // name: password, display name, detail, role
	private final Map<String, Map<String, Object>> threads = new LinkedHashMap<>();
	private final List<String[]> messages = new ArrayList<>(); // owner, box, id, from, subject, body
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, Set<String>> subscribers = new HashMap<>();
	public final List<String> reports = new ArrayList<>();
	private final String base;

	private ForumServer(Path seed, int port) throws Exception {
		base = "http://localhost:" + port;
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			if (f[0].equals("config"))
				config.put(f[1], f[2]);
			else if (f[0].equals("user"))
				users.put(f[1], new String[] { f[2], f[3], f[4], f[5] });
			else if (f[0].equals("thread")) {
				Map<String, Object> thread = new LinkedHashMap<>();
				thread.put("key", f[1]);
				thread.put("title", f[2]);
				thread.put("replyCount", Integer.parseInt(f[3]));
				for (String flag : new String[] { "approved", "deleted", "locked", "sticky" })
					thread.put(flag, f[4].contains(flag));
				threads.put(f[1], thread);
			} else if (f[0].equals("message"))
				messages.add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6] });
		}
	}

	public static ForumServer start(int port, Path seed) throws Exception {
		ForumServer forum = new ForumServer(seed, port);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", forum::handle);
		server.start();
		return forum;
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String answer;
		synchronized (this) {
			Object result = call(exchange.getRequestURI().getPath().substring(1), form);
			answer = result instanceof String ? "{\"success\":false,\"message\":" + json(result) + "}"
					: "{\"success\":true,\"data\":" + json(result == null ? null : ((Object[]) result)[0]) + "}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Answers a String to refuse with that message, or an Object[] holding the data. */
	private Object call(String action, Map<String, String> form) {
		String user = sessions.get(form.getOrDefault("token", ""));
		String name = form.getOrDefault("username", "");
		switch (action) {
		case "config":
			return new Object[] { config };
		case "signup":
			if (!"1".equals(config.get("allowSignUp")))
				return "Sign-up is closed";
			if (name.trim().isEmpty() || form.getOrDefault("password", "").isEmpty())
				return "Please choose a username and a password";
			if (users.containsKey(name))
				return "That username is taken";
			users.put(name, new String[] { form.get("password"), name, "New member", "member" });
			// fall through: a new user is signed in at once
		case "signin":
			if (!users.containsKey(name) || !users.get(name)[0].equals(form.get("password")))
				return "Wrong username or password";
			String token = UUID.randomUUID().toString();
			sessions.put(token, name);
			Map<String, Object> account = new LinkedHashMap<>();
			account.put("token", token);
			account.put("displayName", users.get(name)[1]);
			account.put("detail", users.get(name)[2]);
			account.put("profileUrl", base + "/profile/" + name);
			return new Object[] { account };
		case "threads":
			return new Object[] { new ArrayList<>(threads.values()) };
		case "topic":
			if (!threads.containsKey(form.get("key")))
				return "No such topic";
			Map<String, Object> topic = new LinkedHashMap<>(threads.get(form.get("key")));
			topic.put("subscribed", subscribers.getOrDefault(form.get("key"), Collections.emptySet()).contains(user));
			return new Object[] { topic };
		default:
		}
		if (user == null)
			return "Please sign in first";
		if (action.equals("signout")) {
			sessions.remove(form.get("token"));
			return null;
		}
		if (action.equals("messages") || action.equals("message")) {
			List<Map<String, Object>> box = new ArrayList<>();
			for (String[] m : messages)
				if (m[0].equals(user) && m[1].equals(form.get("box")) && (action.equals("messages") || m[2].equals(form.get("id"))))
					box.add(message(m));
			if (action.equals("message"))
				return box.isEmpty() ? "No such message" : new Object[] { box.get(0) };
			int size = Integer.parseInt(form.get("pageSize")), from = (Integer.parseInt(form.get("page")) - 1) * size;
			return new Object[] { box.subList(Math.min(from, box.size()), Math.min(from + size, box.size())) };
		}
		if (action.equals("send")) {
			if (!users.containsKey(form.get("to")))
				return "No such user";
			if (form.getOrDefault("body", "").trim().isEmpty())
				return "The message is empty";
			messages.add(new String[] { form.get("to"), "inbox", "m" + (messages.size() + 1), user, form.get("subject"), form.get("body") });
			return null;
		}
		Map<String, Object> thread = threads.get(form.get("key"));
		if (thread == null)
			return "No such topic";
		Set<String> subscribed = subscribers.computeIfAbsent(form.get("key"), k -> new LinkedHashSet<>());
		switch (action) {
		case "subscribe":
			subscribed.add(user);
			return null;
		case "unsubscribe":
			subscribed.remove(user);
			return null;
		case "reply":
			thread.put("replyCount", (Integer) thread.get("replyCount") + 1);
			return new Object[] { thread.get("replyCount") };
		case "report":
			reports.add(form.get("key") + ": " + form.get("reason"));
			return null;
		default:
		}
		if (!users.get(user)[3].equals("moderator"))
			return "Only moderators may do that";
		if (action.equals("title")) {
			if (form.getOrDefault("title", "").trim().isEmpty())
				return "The title is empty";
			thread.put("title", form.get("title"));
			return null;
		}
		String flag = Map.of("approve", "approved", "delete", "deleted", "lock", "locked", "sticky", "sticky").get(action);
		if (flag == null)
			return "Unknown call " + action;
		thread.put(flag, "1".equals(form.get("mode")));
		return null;
	}

	private Map<String, Object> message(String[] m) {
		Map<String, Object> message = new LinkedHashMap<>();
		message.put("id", m[2]);
		message.put("userName", m[3]);
		message.put("subject", m[4]);
		message.put("body", m[5].replace("href=\"/", "href=\"" + base + "/"));
		return message;
	}

	private static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder out = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				out.append(out.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return out.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder out = new StringBuilder("[");
			for (Object item : (List<?>) value)
				out.append(out.length() > 1 ? "," : "").append(json(item));
			return out.append(']').toString();
		}
		if (value instanceof String)
			return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		return String.valueOf(value);
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/forum.tsv"));
		System.out.println("forum on http://localhost:" + args[0]);
	}
}
