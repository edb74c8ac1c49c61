package com.wellaren.explore;

import android.widget.Toast;

import com.wellaren.data.Module;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ErrorReporter;
import com.wellaren.util.Http;
import com.myanmar.to.english.R;

import java.net.URLEncoder;
import java.util.Hashtable;

/** Lists the podcasts that the search finds, ticking those that are modules already. */
final class ExploreSearchTask extends AsyncTaskBase {
	final ExploreFragment fragment;
	private final String url;
	private final String query;

	ExploreSearchTask(ExploreFragment fragment) {
		this.fragment = fragment;
		this.url = fragment.appContext.configManager.config.SearchUrl;
		this.query = fragment.queryInput.getText().toString().trim();
	}

	@Override
	protected void onPreExecute() {
		fragment.showProgressDialog();
	}

	@Override
	protected Object doInBackground() {
		try {
			String term = URLEncoder.encode(query, "UTF-8");
			return ITunesSearchResponse.fromJson(Http.request(url + "?media=podcast&term=" + term, null));
		} catch (Exception e) {
			ErrorReporter.log(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		fragment.dismissProgressDialog();
		if (!fragment.isAdded())
			return;
		if (result == null) {
			Toast.makeText(fragment.getActivity(), R.string.standard_error_message, Toast.LENGTH_LONG).show();
			return;
		}
		fragment.searchResponse = (ITunesSearchResponse) result;
		fragment.modules = new Hashtable<>();
		fragment.adapter.clear();
		for (ITunesSearchResponse.Result podcast : fragment.searchResponse.results) {
			String key = String.valueOf(podcast.collectionId);
			fragment.modules.put(key, new Module(podcast.collectionId, podcast.collectionName, podcast.feedUrl));
			fragment.adapter.add(new ExploreItem(key, podcast.collectionName, podcast.artworkUrl100,
					fragment.appContext.moduleManager.hasModule(podcast.collectionId)));
		}
		fragment.listView.setAdapter(fragment.adapter);
	}
}
