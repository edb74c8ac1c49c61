package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.myanmar.to.english.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.ForumAccountFragment;
import com.wellaren.forum.ForumThreadFragment;
import com.wellaren.manager.AppSessionManager;
import com.wellaren.manager.ForumManager;
import com.wellaren.model.forum.ForumTopic;

/** Hosts a forum module's screens, opening on its thread list; fullscreen video uses main_custom_frame. */
public final class ForumActivity extends AppCompatActivity {
	public static final class State {
		/** The open topic's flags. */
		public ForumTopic topic;
	}

	public ForumManager forumManager;
	public final State state = new State();
	private long moduleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_activity);
		ApplicationContext app = (ApplicationContext) getApplicationContext();
		AppSessionManager.initialize(app);
		forumManager = app.forumManager;
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", app.moduleManager.getSelectedModule().id);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content_frame, withModule(new ForumThreadFragment(), moduleId)).commit();
	}

	/** Hands the forum module's id to a forum screen as ARG_MODULE_ID. */
	public static <T extends Fragment> T withModule(T fragment, long moduleId) {
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", moduleId);
		fragment.setArguments(args);
		return fragment;
	}

	/** Opens a screen of the forum over the current one; back returns to it. */
	public void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).addToBackStack(null).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.forum_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_account)
			return super.onOptionsItemSelected(item);
		show(withModule(new ForumAccountFragment(), moduleId));
		return true;
	}
}
