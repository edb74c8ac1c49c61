package com.wellaren.context;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wellaren.manager.AnalyticsManager;
import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ModuleManager;

/**
 * The app's Application: holds the managers that screens reach through getApplicationContext().
 */
public class ApplicationContext extends Application {
	public ConfigManager configManager;
	public ModuleManager moduleManager;
	public AnalyticsManager analyticsManager;
	public ForumManager forumManager;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		configManager = new ConfigManager(this);
		moduleManager = new ModuleManager();
		analyticsManager = new AnalyticsManager();
		forumManager = new ForumManager(moduleManager);
	}
}
