/*
 * Reads assets/config.json into a Config with colours, a search URL and the module list. The
 * public config field is set only once parsing has finished.
 */
package com.wellaren.manager;

import android.content.Context;

import com.wellaren.data.Module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Holds the app config, read from assets/config.json. */
public final class ConfigManager {
	private final Context context;
	public Config config;

	public static final class Config {
		public String PrimaryBgColor;
		public String ActionBarBgColor;
		public String SearchUrl;
		public List<Module> modules = new ArrayList<>();
	}

	public ConfigManager(Context context) {
		this.context = context;
	}

	void load() throws Exception {
		try (InputStream in = context.getAssets().open("config.json")) {
			// The \\A delimiter makes next() return the whole stream as a single token.
			JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			Config loaded = new Config();
			loaded.PrimaryBgColor = json.getString("PrimaryBgColor");
			loaded.ActionBarBgColor = json.getString("ActionBarBgColor");
			loaded.SearchUrl = json.getString("SearchUrl");
			JSONArray modules = json.getJSONArray("Modules");
			for (int i = 0; i < modules.length(); i++) {
				JSONObject m = modules.getJSONObject(i);
				// Every module needs Id, Title and Url; a missing key throws and leaves config as
				// it was.
				loaded.modules.add(new Module(m.getLong("Id"), m.getString("Title"), m.getString("Url")));
			}
			config = loaded;
		}
	}
}
