/*
 * Runs the app under Robolectric with the local search and forum servers. It launches the launcher
 * activity named by the app property, or ExploreActivity when that is unset. It then plays the
 * semicolon-separated steps of the input property and prints the screen after each one. A step
 * acts on the showing dialog when there is one, else on the front activity. In-app activity starts
 * are followed on a stack of controllers, and a finished activity is popped back off it.
 */
package com.wellaren.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.AppSessionManager;
import com.wellaren.stubs.ForumServer;
import com.wellaren.stubs.PodcastSearchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: under Robolectric with the stand-in servers, launches the launcher activity
 * -Dapp, plays the steps of -Dinput (see README) and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public final class StartApp {
	/**
	 * activity and controller are the front screen; stack holds the stopped controllers beneath
	 * it, newest first.
	 */
	private Activity activity;
	private ActivityController<? extends Activity> controller;
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	@Test
	public void start() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
		AppSessionManager.initialize(app);
		PodcastSearchServer.start(URI.create(app.configManager.config.SearchUrl).getPort(), Paths.get("stubs/podcasts.tsv"));
		ForumServer.start(URI.create(app.moduleManager.getSelectedModule().url).getPort(), Paths.get("stubs/forum.tsv"));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Each launcher activity whose class name ends with the property value is opened; if
		// several match, the last one opened is in front.
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0))
			if (info.activityInfo.name.endsWith("." + System.getProperty("app", "ExploreActivity")))
				open(info.activityInfo.name, null);
		show("start");
		// An unset input gives one empty step, which matches no command and only prints the screen
		// again.
		for (String step : System.getProperty("input", "").split(";")) {
			// A step is a command word plus the rest of the step as its argument: "type username
			// bob" gives type and "username bob".
			String[] w = step.trim().split(" ", 2);
			String arg = w.length > 1 ? w[1] : "";
			Dialog dialog = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null;
			View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
			// The first shown list under the root serves the row and hold steps; it is null when
			// none shows.
			AdapterView<?> list = (AdapterView<?>) first(root, AdapterView.class, null);
			if (w[0].equals("type")) {
				// The argument's first word names the field's id and the rest is the text, so
				// "username bob smith" types "bob smith".
				TextView field = root.findViewById(id(arg.split(" ")[0]));
				field.requestFocus();
				shadowOf(activity).setCurrentFocus(field);
				field.setText(arg.substring(arg.split(" ")[0].length()).trim());
			} else if (w[0].equals("click")) {
				root.findViewById(id(arg)).performClick();
			} else if (w[0].equals("tap")) {
				// Finds the first shown text view with exactly that text and climbs to its nearest
				// clickable ancestor.
				View view = first(root, TextView.class, arg);
				while (!view.isClickable())
					view = (View) view.getParent();
				view.performClick();
			} else if (w[0].equals("row")) {
				list.performItemClick(null, Integer.parseInt(arg), 0);
			} else if (w[0].equals("hold")) {
				list.getOnItemLongClickListener().onItemLongClick(list, null, Integer.parseInt(arg), 0);
			} else if (w[0].equals("menu")) {
				shadowOf(activity).clickMenuItem(id(arg));
			} else if (w[0].equals("back")) {
				// back goes to a showing dialog first, so the dialog closes before the activity
				// gets it.
				if (dialog != null)
					dialog.onBackPressed();
				else
					activity.onBackPressed();
			}
			show(step.trim());
		}
	}

	private void open(String name, Intent intent) throws Exception {
		controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
		activity = controller.get();
	}

	/**
	 * getIdentifier returns 0 for a name with no id in the app package.
	 */
	private int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/** The first shown view of the type, with the text when one is given. */
	private static View first(View view, Class<?> type, String text) {
		// The view counts when it is of the type, is shown and, if a text is given, has that text;
		// otherwise children are searched depth first and the first hit wins.
		View found = type.isInstance(view) && view.isShown() && (text == null || text.equals(((TextView) view).getText().toString())) ? view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = first(((ViewGroup) view).getChildAt(i), type, text);
		return found;
	}

	private void show(String title) throws Exception {
		// Runs main-looper work due within the next five seconds, so delayed posts land before
		// printing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		System.out.println("== " + title + " (" + activity.getLocalClassName() + ")");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			dump(dialog.getWindow().getDecorView(), "[dialog] ");
		dump(activity.getWindow().getDecorView(), "");
		if (ShadowToast.getLatestToast() != null)
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		// Toasts are cleared so that the next screen prints only its own.
		ShadowToast.reset();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null)
			System.out.println("[started] " + next);
		// Only an activity in the app's package is followed; any other started intent is only
		// printed.
		if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
			// The front activity is paused and stopped and kept on the stack while the started one
			// is built from its intent.
			stack.push(controller.pause().stop());
			open(next.getComponent().getClassName(), next);
			show("opened");
		} else if (activity.isFinishing()) {
			System.out.println("[finished] result " + shadowOf(activity).getResultCode());
			if (!stack.isEmpty()) {
				// The finished activity is destroyed and the one beneath is restarted and resumed;
				// show then prints it and follows anything it starts or finishes.
				controller.pause().stop().destroy();
				activity = (controller = stack.pop().restart().resume()).get();
				show("back");
			}
		}
	}

	private void dump(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Ids of 0 or below and ids whose top byte is 1 print with no name.
		String name = view.getId() > 0 && view.getId() >>> 24 != 1 ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView)
			System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\""
					+ (((TextView) view).getError() != null ? " [error " + ((TextView) view).getError() + "]" : ""));
		else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() > 0)
			System.out.println(indent + name + " image " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()));
		// A list prints its adapter's rows, each built fresh and marked with its position, in
		// place of its children; any other group prints its children.
		AdapterView<?> list = view instanceof AdapterView ? (AdapterView<?>) view : null;
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			dump(list.getAdapter().getView(i, null, list), indent + "[row " + i + "] ");
		for (int i = 0; list == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			dump(((ViewGroup) view).getChildAt(i), indent);
	}
}
