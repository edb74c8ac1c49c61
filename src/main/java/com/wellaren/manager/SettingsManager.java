package com.wellaren.manager;

import android.content.Context;
import android.preference.PreferenceManager;

/** The user's settings, kept in the default preferences. */
public final class SettingsManager {
	private final Context context;

	public SettingsManager(Context context) {
		this.context = context;
	}

	/** Whether downloads wait for Wi-Fi. */
	public boolean isWifiOnly() {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("wifi_only", false);
	}
}
