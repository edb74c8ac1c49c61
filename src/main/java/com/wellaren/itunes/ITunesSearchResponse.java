/*
 * Parses the podcast search API's JSON answer into Result objects, one for each element of its
 * results array, in order.
 */
package com.wellaren.itunes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The podcast search API's answer: the matching podcasts. */
public final class ITunesSearchResponse {
	public final List<Result> results = new ArrayList<>();

	public static final class Result {
		public long collectionId;
		public String collectionName;
		public String feedUrl;
		public String artworkUrl100;
	}

	public static ITunesSearchResponse fromJson(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		ITunesSearchResponse response = new ITunesSearchResponse();
		JSONArray results = json.getJSONArray("results");
		for (int i = 0; i < results.length(); i++) {
			JSONObject item = results.getJSONObject(i);
			Result result = new Result();
			// A missing collectionId or collectionName throws JSONException and fails the whole
			// parse, while feedUrl and artworkUrl100 fall back to null.
			result.collectionId = item.getLong("collectionId");
			result.collectionName = item.getString("collectionName");
			result.feedUrl = item.optString("feedUrl", null);
			result.artworkUrl100 = item.optString("artworkUrl100", null);
			response.results.add(result);
		}
		return response;
	}
}
