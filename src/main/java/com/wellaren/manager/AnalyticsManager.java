package com.wellaren.manager;

import android.util.Log;

/** Stand-in for the analytics service, which is not rebuilt: screens are only logged. */
public final class AnalyticsManager {
	public void trackScreen(String name) {
		Log.i("Analytics", "screen " + name);
	}
}
