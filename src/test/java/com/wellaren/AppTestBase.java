package com.wellaren;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AppSessionManager;
import com.wellaren.stubs.ForumServer;
import com.wellaren.stubs.PodcastSearchServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/** Robolectric tests against the stand-in servers, started once; tasks run at once, idle() delivers them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static ForumServer forum;
	protected ApplicationContext app;

	@Before
	public void startApp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		AppSessionManager.initialize(app);
		if (forum == null) {
			PodcastSearchServer.start(URI.create(app.configManager.config.SearchUrl).getPort(), Paths.get("stubs/podcasts.tsv"));
			forum = ForumServer.start(URI.create(app.moduleManager.getSelectedModule().url).getPort(), Paths.get("stubs/forum.tsv"));
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts that a view and its children show, one per line. */
	protected static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}

	/** Taps the control that shows the text, as a user does. */
	protected static boolean tap(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			while (!view.isClickable())
				view = (View) view.getParent();
			view.performClick();
			idle();
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (tap(((ViewGroup) view).getChildAt(i), text))
				return true;
		return false;
	}

	/** The activity's options menu, as it shows now. */
	protected static Menu menu(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/** Taps the field, as a user does before typing, and types the text. */
	protected static void type(Activity activity, TextView field, String text) {
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}
}
