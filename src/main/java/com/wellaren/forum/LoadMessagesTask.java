/*
 * Loads one page of a message box's messages on a background thread and merges it into the owning
 * ForumMessageListFragment's list. Paging state lives in the fragment: currentPage counts pages
 * already loaded, pageSize sets the page length, and hasMore and the footer view show whether more
 * can follow. The fragment is told when the load starts, when a page is added and when the load
 * ends, whether it succeeded or failed.
 */
package com.wellaren.forum;

import android.view.View;
import android.widget.Toast;

import com.wellaren.data.forum.ForumMessage;
import com.wellaren.manager.AsyncResult;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

import java.util.List;

final class LoadMessagesTask extends AsyncTaskBase {
	final ForumMessageListFragment fragment;

	LoadMessagesTask(ForumMessageListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Asks for page currentPage + 1, so with currentPage 0 the first request is page 1. An
	 * exception is logged and returns null, which onPostExecute treats as failure.
	 */
	private AsyncResult<List<ForumMessage>> loadMessages() {
		try {
			return fragment.app.forumManager.getMessages(fragment.moduleId, fragment.boxId, fragment.currentPage + 1, fragment.pageSize);
		}
		catch (Exception e) {
			ErrorReporter.log(e);
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
		fragment.emptyView.setVisibility(View.GONE);
		fragment.onLoadStarted();
	}

	@Override
	protected final void onPostExecute(Object resultData) {
		AsyncResult<List<ForumMessage>> result = (AsyncResult<List<ForumMessage>>) resultData;
		// Results are dropped when the fragment is no longer attached to its activity.
		if (fragment.isAdded()) {
			if (result != null && result.success && result.data.size() >= 0) {
				// The counter moves only on success, so a failed page is asked for again on the
				// next load.
				fragment.currentPage++;
				// The first successful page creates an adapter whose card layout follows the
				// theme. Later pages are appended, and the adapter is set again if the list has
				// none.
				if (fragment.adapter == null) {
					if (fragment.app.configManager.config.PrimaryBgColor.equals("DARK"))
						fragment.adapter = new ForumMessageAdapter(fragment, fragment.app, result.data, R.layout.forum_message_box_card_dark);
					else
						fragment.adapter = new ForumMessageAdapter(fragment, fragment.app, result.data, R.layout.forum_message_box_card_light);
					fragment.listView.setAdapter(fragment.adapter);
				}
				else {
					fragment.adapter.addAll(result.data);
					if (fragment.listView.getAdapter() == null)
						fragment.listView.setAdapter(fragment.adapter);
				}
				// A short page ends paging. With pageSize 20, getting 12 rows calls
				// onLastPageReached, while a full 20 leaves room for another request.
				if (result.data.size() < fragment.pageSize)
					fragment.onLastPageReached();
				if (!fragment.hasMore)
					fragment.listView.removeFooterView(fragment.footerView);
				if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
					fragment.listView.setVisibility(View.GONE);
					fragment.emptyView.setVisibility(View.VISIBLE);
				}
				else {
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.emptyView.setVisibility(View.GONE);
				}
				// After the first page the list scrolls to the first row below its header.
				if (fragment.currentPage == 1)
					fragment.listView.setSelectionAfterHeaderView();
				fragment.onPageLoaded();
			}
			else {
				fragment.listView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
				// Falls back to the standard error text when there is no result or its message is
				// null or empty.
				String msg = (result == null || result.message == null || result.message.length() <= 0) ? fragment.getString(R.string.standard_error_message) : result.message;
				Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
			}
			fragment.onLoadFinished();
		}
	}

	@Override
	protected final Object doInBackground() {
		return loadMessages();
	}

	@Override
	protected final void onCancelled() {
	}
}
