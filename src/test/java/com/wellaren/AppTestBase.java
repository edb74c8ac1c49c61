package com.wellaren;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AppSessionManager;
import com.wellaren.stubs.PodcastSearchServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the stand-in servers of stubs/, started once
 * on the ports that assets/config.json names. Background tasks run at once; idle() delivers
 * their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApplicationContext app;

	@Before
	public void startApp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		AppSessionManager.initialize(app);
		if (System.getProperty("stubs.started") == null) {
			PodcastSearchServer.start(URI.create(app.configManager.config.SearchUrl).getPort(), Paths.get("stubs/podcasts.tsv"));
			System.setProperty("stubs.started", "yes");
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the field, as a user does before typing, and types the text. */
	protected static void type(Activity activity, TextView field, String text) {
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}
}
