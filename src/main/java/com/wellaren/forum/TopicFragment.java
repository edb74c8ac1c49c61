/*
 * Shows one forum topic and an options menu that changes its flags. onCreate sets
 * activity.state.topic to a key-only ForumTopic, and the background load replaces that, on
 * success, with the server's object. Menu titles follow the current flags, and each item starts a
 * task for the topic. hideProgress posts showTopic, which fills in the views and rebuilds the
 * menu.
 */
package com.wellaren.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.myanmar.to.english.R;
import com.wellaren.activity.forum.ForumActivity;
import com.wellaren.manager.AsyncResult;
import com.wellaren.model.forum.ForumTopic;
import com.wellaren.task.AsyncTaskBase;

import java.util.ArrayList;
import java.util.List;

/** One topic's title and flags, with a menu to moderate and subscribe. topicState is state.topic. */
public final class TopicFragment extends Fragment {
	ForumActivity activity;
	/**
	 * Points to the same object as activity.state.topic; both are always reassigned together.
	 */
	ForumTopic topicState;
	Long topicId;
	private View progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		activity = (ForumActivity) getActivity();
		topicId = getArguments().getLong("ARG_MODULE_ID");
		topicState = activity.state.topic = new ForumTopic();
		topicState.topicKey = getArguments().getString("ARG_TOPIC_KEY");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_topic, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progressBar = view.findViewById(R.id.progress);
		new AsyncTaskBase() {
			@Override
			protected void onPreExecute() {
				showProgress(TopicFragment.this);
			}

			@Override
			protected Object doInBackground() {
				return activity.forumManager.getTopic(topicId, topicState.topicKey);
			}

			@Override
			protected void onPostExecute(Object taskResult) {
				AsyncResult<ForumTopic> result = (AsyncResult<ForumTopic>) taskResult;
				// On failure topicState keeps the key-only object, whose flags are all false.
				if (result.success)
					topicState = activity.state.topic = result.data;
				else
					Toast.makeText(activity, AsyncResult.errorMessage(activity, result.message), Toast.LENGTH_LONG).show();
				// Runs on both outcomes, so the bar always hides and showTopic runs even after a
				// failure, showing an empty title.
				hideProgress(TopicFragment.this);
			}
		}.executeTask();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.forum_topic_menu, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Each title names the action that flips the flag, e.g. approved true shows
		// R.string.unapprove.
		menu.findItem(R.id.menu_approve).setTitle(topicState.approved ? R.string.unapprove : R.string.approve);
		menu.findItem(R.id.menu_delete).setTitle(topicState.deleted ? R.string.undelete : R.string.delete);
		menu.findItem(R.id.menu_lock).setTitle(topicState.locked ? R.string.unlock : R.string.lock);
		menu.findItem(R.id.menu_sticky).setTitle(topicState.sticky ? R.string.unsticky : R.string.sticky);
		menu.findItem(R.id.menu_subscribe).setTitle(topicState.subscribed ? R.string.unsubscribe : R.string.subscribe);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String key = topicState.topicKey;
		switch (item.getItemId()) {
		case R.id.menu_approve:
			new ApproveTopicTask(this, key).executeTask();
			return true;
		case R.id.menu_delete:
			new DeleteTopicTask(this, key).executeTask();
			return true;
		case R.id.menu_lock:
			new LockTopicTask(this, key).executeTask();
			return true;
		case R.id.menu_sticky:
			new StickyTopicTask(this, key).executeTask();
			return true;
		case R.id.menu_subscribe:
			// Unlike the other items, the subscription task gets only the fragment and no key.
			new ToggleSubscriptionTask(this).executeTask();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Shows the title and the flags that are set. */
	private void showTopic() {
		if (!isAdded())
			return;
		// Names and flags are matched by index, so R.array.topic_flags must list approved,
		// deleted, locked, sticky and subscribed in that order.
		String[] names = getResources().getStringArray(R.array.topic_flags);
		boolean[] flags = { topicState.approved, topicState.deleted, topicState.locked, topicState.sticky, topicState.subscribed };
		List<String> set = new ArrayList<>();
		// E.g. with only deleted and sticky true, set gets names[1] and names[3], and they are
		// shown joined by a comma and a space.
		for (int i = 0; i < flags.length; i++)
			if (flags[i])
				set.add(names[i]);
		((TextView) getView().findViewById(R.id.title)).setText(topicState.title);
		((TextView) getView().findViewById(R.id.flags)).setText(TextUtils.join(", ", set));
		// Makes onPrepareOptionsMenu run again, so the titles match the flags now shown.
		activity.supportInvalidateOptionsMenu();
	}

	static void showProgress(TopicFragment fragment) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	/** Hides the progress bar and, once the task that called it has stored its flags, shows them. */
	static void hideProgress(TopicFragment fragment) {
		fragment.progressBar.setVisibility(View.GONE);
		// Posting runs showTopic on a later pass of the main thread's queue; showTopic checks
		// isAdded itself before touching the views.
		fragment.progressBar.post(fragment::showTopic);
	}
}
