/*
 * Runs the explore screen: a query field with a search button, and a list backed by an
 * ExploreAdapter. onCreate caches the ApplicationContext, initializes AppSessionManager and
 * records the selected module. onViewCreated finds the views and colours the query field for a
 * dark or light theme. It then wires the search button, the keyboard action and list clicks to
 * listener classes that each take this fragment. search hides the keyboard and starts an
 * ExploreSearchTask. The progress-dialog helpers report any exception instead of throwing it.
 */
package com.wellaren.explore;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.util.ErrorReporter;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.manager.AppSessionManager;
import com.myanmar.to.english.R;

import info.hoang8f.widget.FButton;

import java.util.Hashtable;
import java.util.List;

public final class ExploreFragment extends Fragment {
	private TextView emptyView;
	ListView listView;
	ExploreAdapter adapter;
	ProgressDialog progressDialog;
	private ProgressBar progressBar;
	private FButton searchButton;
	ApplicationContext appContext;
	private List<Module> moduleList = null;
	private Module selectedModule = null;
	boolean searchStarted = false;
	ITunesSearchResponse searchResponse;
	/**
	 * Built when the fragment is constructed, so it already exists when onViewCreated attaches it
	 * to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ExploreItemClickListener(this);
	
	AutoCompleteTextView queryInput;
    Hashtable<String, Module> modules;
    
    boolean searchPending = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.appContext = (ApplicationContext) getActivity().getApplicationContext();
		AppSessionManager.initialize(this.appContext);
		selectedModule = appContext.moduleManager.getSelectedModule();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means no parent applies the layout parameters from the root
		// of explore_feed.
		return inflater.inflate(R.layout.explore_feed, null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.emptyView = (TextView) view.findViewById(R.id.empty);
		this.listView = (ListView) view.findViewById(R.id.list);
		this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		this.searchButton = (FButton) view.findViewById(R.id.search);
		this.queryInput = (AutoCompleteTextView) view.findViewById(R.id.query);
		
		// Only the exact string "DARK" selects the dark colours; any other value gets the light
		// ones.
		if (this.appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
			this.queryInput.setTextColor(getActivity().getResources().getColor(R.color.white));
			this.queryInput.setHintTextColor(getActivity().getResources().getColor(R.color.gray));
		} else {
			this.queryInput.setTextColor(getActivity().getResources().getColor(R.color.black));
			this.queryInput.setHintTextColor(getActivity().getResources().getColor(R.color.dark_gray));			
		}
			
		this.searchButton.setOnClickListener(new ExploreSearchClickListener(this));
		queryInput.setOnEditorActionListener(new ExploreSearchEditorActionListener(this));

		this.listView.setCacheColorHint(Color.TRANSPARENT);
		// The adapter receives the application context, not the activity.
		this.adapter = new ExploreAdapter(this, this.appContext);
		this.listView.setDividerHeight(0);
		this.listView.setOnItemClickListener(itemClickListener);

		this.appContext.analyticsManager.trackScreen("ExploreSource");
	}

	// Hides the keyboard, then runs the search in the background.
	void search() {
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
		// ExploreSearchTask receives this fragment, so it can reach package-private members such
		// as queryInput, adapter and the progress-dialog helpers.
		new ExploreSearchTask(this).executeTask();
	}

	/**
	 * A null dialog means none has been shown yet. The reference is kept after dismissing.
	 */
	void dismissProgressDialog() {
		try {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * Each call builds a new dialog and overwrites progressDialog. The back button can cancel it,
	 * but a touch outside it cannot.
	 */
	void showProgressDialog() {
		try {
			this.progressDialog = new ProgressDialog(getActivity());
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setCancelable(true);
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.setMessage(getString(R.string.progress_title));
			this.progressDialog.show();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
}
