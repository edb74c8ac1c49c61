package com.wellaren.context;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wellaren.manager.AnalyticsManager;
import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.FileManager;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ModuleManager;
import com.wellaren.manager.SettingsManager;

/** The app's Application: holds the managers that screens reach through getApplicationContext(). */
public class ApplicationContext extends Application {
	public ConfigManager configManager;
	public ModuleManager moduleManager;
	public AnalyticsManager analyticsManager;
	public ForumManager forumManager;
	public FileManager fileManager;
	public SettingsManager settingsManager;
	public String userAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		configManager = new ConfigManager(this);
		moduleManager = new ModuleManager();
		analyticsManager = new AnalyticsManager();
		forumManager = new ForumManager(moduleManager);
		fileManager = new FileManager(this);
		settingsManager = new SettingsManager(this);
		userAgent = System.getProperty("http.agent");
	}
}
