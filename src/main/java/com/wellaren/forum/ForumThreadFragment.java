/*
 * Lists one forum module's threads and starts the actions on them. onCreate reads the module id,
 * and onViewCreated binds an ArrayAdapter to the list and loads the threads in the background
 * through the activity's forumManager. The loaded list replaces what the adapter holds. A tap
 * opens a TopicFragment for the thread's key, and a long press offers the actions in
 * R.array.thread_actions. findPost and refreshPost let the package's task classes change a listed
 * ForumPost in place and redraw the list.
 */
package com.wellaren.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.myanmar.to.english.R;
import com.wellaren.activity.forum.ForumActivity;
import com.wellaren.manager.AsyncResult;
import com.wellaren.model.forum.ForumPost;
import com.wellaren.task.AsyncTaskBase;

import java.util.List;

/** The forum's threads: title, reply count and an updated mark. topicId is the forum module's id. */
public final class ForumThreadFragment extends Fragment {
	/**
	 * Cast from getActivity() in onCreate; the tasks in this package reach forumManager through
	 * it.
	 */
	ForumActivity activity;
	Long topicId;
	View progress;
	ListView listView;
	private ArrayAdapter<ForumPost> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ForumActivity) getActivity();
		// Bundle.getLong gives 0 when the argument is absent; the value is autoboxed into the Long
		// field.
		topicId = getArguments().getLong("ARG_MODULE_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_threads, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progress = view.findViewById(R.id.progress);
		listView = (ListView) view.findViewById(R.id.list);
		// Layout id 0 is passed because getView below inflates its own row layout instead of the
		// base class's.
		adapter = new ArrayAdapter<ForumPost>(activity, 0) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// A recycled row is reused, and all three fields are set again, so nothing from
				// its old position stays on screen.
				if (row == null)
					row = LayoutInflater.from(activity).inflate(R.layout.forum_thread_row, parent, false);
				ForumPost post = getItem(position);
				((TextView) row.findViewById(R.id.title)).setText(post.title);
				((TextView) row.findViewById(R.id.reply_count)).setText(
						getResources().getQuantityString(R.plurals.replies, post.replyCount, post.replyCount));
				row.findViewById(R.id.updated).setVisibility(post.updated ? View.VISIBLE : View.GONE);
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((list, row, position, id) -> {
			// The thread key goes into the same arguments Bundle that TopicFragment.onCreate
			// reads, under ARG_TOPIC_KEY.
			TopicFragment topic = ForumActivity.withModule(new TopicFragment(), topicId);
			topic.getArguments().putString("ARG_TOPIC_KEY", adapter.getItem(position).key);
			activity.show(topic);
		});
		listView.setOnItemLongClickListener((list, row, position, id) -> {
			final ForumPost post = adapter.getItem(position);
			new MaterialDialog.Builder(activity).title(post.title).items(R.array.thread_actions)
					.itemsCallback((dialog, item, which, text) -> {
						// which is the chosen item's index: 0 edits the title, 1 reports, and any
						// other index, such as 2, runs the reply-count task.
						if (which == 0)
							new ShowEditTitleDialogRunnable(this, post.key, post).run();
						else if (which == 1)
							new ShowReportDialogRunnable(this, post.key).run();
						else
							new IncrementReplyCountTask(this, post.key).executeTask();
					}).show();
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		});
		new AsyncTaskBase() {
			@Override
			protected void onPreExecute() {
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			protected Object doInBackground() {
				return activity.forumManager.getThreads(topicId);
			}

			@Override
			protected void onPostExecute(Object taskResult) {
				// The load can end after the fragment has been detached, and returning here keeps
				// it away from the views.
				if (!isAdded())
					return;
				AsyncResult<List<ForumPost>> result = (AsyncResult<List<ForumPost>>) taskResult;
				progress.setVisibility(View.GONE);
				// On failure getThreads gives an empty list, so the toast shows and the list below
				// ends up empty.
				if (!result.success)
					Toast.makeText(activity, AsyncResult.errorMessage(activity, result.message), Toast.LENGTH_LONG).show();
				adapter.clear();
				adapter.addAll(result.data);
			}
		}.executeTask();
	}

	/** The listed thread with this key, or null. */
	ForumPost findPost(String key) {
		// Scans the adapter's current items in order; with duplicate keys the first match is
		// returned.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i).key.equals(key))
				return adapter.getItem(i);
		return null;
	}

	/** Shows a listed thread's changed fields. */
	static void refreshPost(ForumThreadFragment fragment, String key) {
		// Callers change the ForumPost in place first; notifying the adapter redraws every visible
		// row from the objects.
		fragment.adapter.notifyDataSetChanged();
	}
}
