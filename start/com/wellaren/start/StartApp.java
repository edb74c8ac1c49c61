package com.wellaren.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.util.ArrayDeque;
import java.util.Deque;
import java.nio.file.Paths;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: runs under Robolectric with the stand-in servers from stubs/, launches the
 * launcher activity named by -Dapp (through its manifest entry), plays the steps of -Dinput
 * ("type ID TEXT; click ID; tap TEXT; row N; hold N (long-press); menu ID; back"; ids by resource name), follows
 * the app's own activities as it starts and finishes them, and prints what the screen shows.
 *   mvn -q test -Dtest=StartApp -Dapp=ExploreActivity -Dinput="type query english; click search; row 0"
 */
@RunWith(RobolectricTestRunner.class)
public final class StartApp {
	private Activity activity;
	private ActivityController<? extends Activity> controller;
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private int toasts;

	@Test
	public void start() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String app = System.getProperty("app", "ExploreActivity");
		ApplicationContext context = (ApplicationContext) RuntimeEnvironment.getApplication();
		AppSessionManager.initialize(context);
		PodcastSearchServer.start(URI.create(context.configManager.config.SearchUrl).getPort(), Paths.get("stubs/podcasts.tsv"));
		ForumServer.start(URI.create(context.moduleManager.getSelectedModule().url).getPort(), Paths.get("stubs/forum.tsv"));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = null;
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0))
			if (info.activityInfo.name.endsWith("." + app))
				name = info.activityInfo.name;
		if (name == null)
			throw new IllegalArgumentException("no launcher activity " + app);
		open(name, null);
		show("start " + name);
		for (String step : System.getProperty("input", "").split(";")) {
			String[] w = step.trim().split(" ", 3);
			if (w[0].isEmpty())
				continue;
			Dialog dialog = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null;
			View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
			switch (w[0]) {
			case "type":
				TextView field = (TextView) find(root, w[1]);
				field.requestFocus();
				shadowOf(activity).setCurrentFocus(field);
				field.setText(w.length > 2 ? w[2] : "");
				break;
			case "click":
				find(root, w[1]).performClick();
				break;
			case "tap":
				View target = first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(step.trim().substring(4)));
				while (!target.isClickable())
					target = (View) target.getParent();
				target.performClick();
				break;
			case "row":
			case "hold":
				AdapterView<?> list = (AdapterView<?>) first(root, v -> v instanceof AdapterView);
				int position = Integer.parseInt(w[1]);
				View row = list.getAdapter().getView(position, null, list);
				if (w[0].equals("row"))
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
				else
					list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
				break;
			case "back":
				if (dialog != null)
					dialog.onBackPressed();
				else
					activity.onBackPressed();
				break;
			case "menu":
				shadowOf(activity).clickMenuItem(id(w[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
			}
			show(step.trim());
		}
	}

	private void open(String name, Intent intent) throws Exception {
		controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
		activity = controller.get();
	}

	private int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	private View find(View root, String name) {
		return root.findViewById(id(name));
	}

	private static View first(View view, Predicate<View> match) {
		if (match.test(view) && view.isShown())
			return view;
		View found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = first(((ViewGroup) view).getChildAt(i), match);
		return found;
	}

	private void show(String title) throws Exception {
		for (int i = 0; i < 50; i++)
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		System.out.println("== " + title);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[dialog]");
			dump(dialog.getWindow().getDecorView(), "  ");
		}
		dump(activity.getWindow().getDecorView(), "");
		Menu menu = new MenuBuilder(activity);
		if (activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu))
			activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++)
			System.out.println("[menu] " + activity.getResources().getResourceEntryName(menu.getItem(i).getItemId()) + " " + menu.getItem(i).getTitle());
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			System.out.println("[started] " + next + " " + next.getExtras());
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
				stack.push(controller.pause().stop());
				open(next.getComponent().getClassName(), next);
				show("opened " + next.getComponent().getShortClassName());
				return;
			}
		}
		if (activity.isFinishing()) {
			System.out.println("[finished] result " + shadowOf(activity).getResultCode() + " " + shadowOf(activity).getResultIntent());
			if (!stack.isEmpty()) {
				controller.pause().stop().destroy();
				controller = stack.pop().restart().resume();
				activity = controller.get();
				show("back on " + activity.getLocalClassName());
			}
		}
	}

	private void dump(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String name = view.getId() > 0 && (view.getId() >>> 24) != 1 ? activity.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? "\"" + text.getText() + "\"" : "(hint: " + text.getHint() + ")";
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + " " + shown
					+ (text.getError() != null ? " [error: " + text.getError() + "]" : ""));
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			if (res > 0)
				System.out.println(indent + "image " + name + " " + activity.getResources().getResourceEntryName(res));
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "row " + i + ":");
				dump(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				dump(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
