/*
 * Loads the config, registers its modules and selects the first one as current. onActivityResume
 * lets any activity call this, and once a config is set later calls return at once.
 */
package com.wellaren.manager;

import android.app.Activity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.util.ErrorReporter;

/** Loads the config and its modules once per process, before the first screen reads them. */
public final class AppSessionManager {
	private AppSessionManager() {
	}

	public static synchronized void initialize(ApplicationContext app) {
		// config is set only after a full parse, so a failed load leaves it null and the next call
		// tries again.
		if (app.configManager.config != null)
			return;
		try {
			app.configManager.load();
			for (Module module : app.configManager.config.modules)
				app.moduleManager.addModule(module);
			if (!app.configManager.config.modules.isEmpty())
				app.moduleManager.setSelectedModule(app.configManager.config.modules.get(0));
		} catch (Exception e) {
			// The error is reported and swallowed, so callers can meet a null config.
			ErrorReporter.report(e);
		}
	}

	public static void onActivityResume(Activity activity) {
		initialize((ApplicationContext) activity.getApplicationContext());
	}
}
