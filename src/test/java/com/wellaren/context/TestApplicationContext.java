package com.wellaren.context;

import com.facebook.soloader.SoLoader;

/** Robolectric's application for tests: Fresco starts only with SoLoader in test mode here. */
public class TestApplicationContext extends ApplicationContext {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
