/*
 * Reads the catalogue once at start; each request skips lines starting with # or with fewer than
 * five fields, and needs every word of the lower-cased term in name plus artist, so an empty term
 * finds nothing; a fifth field of - omits artwork.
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
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the podcast search API (can't be had here): GET /search?term=... answers its JSON for
 * the podcasts of a catalogue file whose name or artist holds every word of the term.
 */
public final class PodcastSearchServer {
	public static HttpServer start(int port, Path catalogue) throws Exception {
		List<String> lines = Files.readAllLines(catalogue, StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/search", exchange -> search(exchange, lines));
		server.start();
		return server;
	}

	private static void search(HttpExchange exchange, List<String> lines) throws java.io.IOException {
		String term = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (pair.startsWith("term="))
				term = URLDecoder.decode(pair.substring(5), "UTF-8").toLowerCase(Locale.ROOT).trim();
		StringBuilder results = new StringBuilder();
		int count = 0;
		for (String line : lines) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 5 || term.isEmpty() || !matches((f[1] + " " + f[2]).toLowerCase(Locale.ROOT), term))
				continue;
			results.append(count++ == 0 ? "" : ",").append("{\"collectionId\":").append(f[0])
					.append(",\"collectionName\":").append(quote(f[1])).append(",\"artistName\":").append(quote(f[2]))
					.append(",\"feedUrl\":").append(quote(f[3]))
					.append(f[4].equals("-") ? "" : ",\"artworkUrl100\":" + quote(f[4])).append('}');
		}
		byte[] body = ("{\"resultCount\":" + count + ",\"results\":[" + results + "]}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static boolean matches(String text, String term) {
		for (String word : term.split("\\s+"))
			if (!text.contains(word))
				return false;
		return true;
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/podcasts.tsv"));
		System.out.println("podcast search on http://localhost:" + args[0] + "/search");
	}
}
