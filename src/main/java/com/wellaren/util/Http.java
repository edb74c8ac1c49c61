/*
 * Sends one HTTP request and reads the whole response body as UTF-8 text: a form-encoded POST when
 * a body is given, otherwise a GET. A status of 400 or more is not thrown; its error body comes
 * back like any other, so the status cannot be told from the result.
 */
package com.wellaren.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP for the server calls: GET, or POST with a body; answers the body of any status. */
public final class Http {
	private Http() {
	}

	public static String request(String url, String postBody) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		try {
			if (postBody != null) {
				// HttpURLConnection switches from GET to POST once output is enabled.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(postBody.getBytes("UTF-8"));
				}
			}
			// The error stream can be null when the server sent no body; the loop then stops at
			// once and an empty string is returned.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0; )
				body.write(buffer, 0, n);
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
