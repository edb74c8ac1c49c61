package com.wellaren.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.myanmar.to.english.R;
import com.wellaren.activity.forum.ForumActivity;
import com.wellaren.context.ApplicationContext;

/** A message box (ARG_BOX_ID), a page at a time: the footer asks for the next while more may come. */
public final class ForumMessageListFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	ApplicationContext app;
	long moduleId;
	String boxId;
	int currentPage;
	int pageSize = 20;
	boolean hasMore;
	private boolean loading;
	View emptyView;
	View footerView;
	ListView listView;
	ForumMessageAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		boxId = getArguments().getString("ARG_BOX_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_message_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emptyView = view.findViewById(R.id.empty);
		listView = (ListView) view.findViewById(R.id.list);
		footerView = new ProgressBar(getActivity());
		listView.addFooterView(footerView, null, false);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		currentPage = 0;
		hasMore = true;
		adapter = null;
		new LoadMessagesTask(this).executeTask();
	}

	void onLoadStarted() {
		loading = true;
	}

	void onLastPageReached() {
		hasMore = false;
	}

	/** Nothing more to do once a page is in: scrolling to the footer asks for the next. */
	void onPageLoaded() {
	}

	void onLoadFinished() {
		loading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (hasMore && !loading && adapter != null && firstVisibleItem + visibleItemCount >= totalItemCount)
			new LoadMessagesTask(this).executeTask();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ForumMessageFragment message = ForumActivity.withModule(new ForumMessageFragment(), moduleId);
		message.getArguments().putString("ARG_BOX_ID", boxId);
		message.getArguments().putString("ARG_MESSAGE_ID", adapter.getItem(position).id);
		((ForumActivity) getActivity()).show(message);
	}
}
