/*
 * Shows one forum message in a WebView that is built in code and placed in a frame of the inflated
 * layout; a ForumWebPageLoader task then loads the page into it. Fragment arguments give the
 * module, box and message ids, and the module id picks the user account from the forum manager.
 * The WebView is rebuilt from scratch, with the old one destroyed, when the view is created and on
 * refresh. Its state is saved to and restored from the instance-state bundle. The options menu
 * offers refresh and a new message prefilled from the shown message, or sign-in when the account
 * is signed out.
 */
package com.wellaren.forum;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.data.forum.UserAccount;
import com.wellaren.explore.BaseFragment;
import com.wellaren.manager.AppSessionManager;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorReporter;
import com.myanmar.to.english.R;

import java.io.File;
import java.lang.reflect.Method;

public final class ForumMessageFragment extends BaseFragment {
	/**
	 * Application object cast to ApplicationContext; it supplies the theme config, user agent,
	 * forum manager and file and settings managers.
	 */
	ApplicationContext app;
	/**
	 * Replaced on every setupWebView call; the old instance must be destroyed first, as refresh
	 * and onViewCreated do.
	 */
	WebView webView;

	/**
	 * setupWebView sets its text colour, so it must be found before the WebView is built.
	 */
	TextView errorView;

	private FrameLayout contentFrame;
	ProgressBar progressBar;

	Long moduleId;

	/**
	 * Kept so the running page load can be cancelled on refresh and on destroy.
	 */
	private ForumWebPageLoader loadTask;

	private UserAccount account;
	String boxId;
	String messageId;
	/**
	 * The new-message action does nothing while this is null or its user name is empty.
	 */
	ForumMessage message;

	String defaultUrl = "http://wellaren_base";
	private String imageTag = "IMG_WELLAREN";

	/**
	 * Needs errorView and contentFrame already looked up. It creates and themes the WebView,
	 * configures it, swaps it into the frame and only then starts the loader.
	 */
	private void setupWebView() {
		webView = new WebView(getActivity());
		if (app.configManager.config.PrimaryBgColor.equals("DARK")) {
			webView.setBackgroundColor(getResources().getColor(R.color.main_background_dark));
			errorView.setTextColor(getResources().getColor(R.color.main_text_dark));
		}
		else {
			webView.setBackgroundColor(getResources().getColor(R.color.main_background_light));
			errorView.setTextColor(getResources().getColor(R.color.main_text_light));
		}
		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setOnTouchListener(new ForumWebTouchListener(this));
		// DOM storage is set only on API 7 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setDomStorageEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebChromeClient(new FullscreenChromeClient(this, (AppCompatActivity) getActivity()));
		webView.setWebViewClient(new ForumWebViewClient(this, (AppCompatActivity) getActivity()));
		webView.setDownloadListener(new WebViewDownloadListener(this));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// No form or password saving, JavaScript on, no plugins, popups, extra windows, zoom, wide
		// viewport or geolocation.
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setUserAgentString(app.userAgent);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.OFF);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setGeolocationEnabled(false);

		// External cache is preferred, and internal cache is used when external storage is
		// unavailable and returns null. The app cache goes in an "http" subfolder with a 100 MiB
		// limit (1024 × 1024 × 100 = 104,857,600 bytes). Any failure here turns the app cache off
		// instead of stopping setup.
		try {
			File appCacheDir = getActivity().getApplicationContext().getExternalCacheDir();
			if (appCacheDir == null)
				appCacheDir = getActivity().getApplicationContext().getCacheDir();
			String appCachePath = appCacheDir.getAbsolutePath();
			File cacheDirFile = new File(appCachePath, "http");
			appCachePath = cacheDirFile.getAbsolutePath();
			webSettings.setAppCachePath(appCachePath);
			webSettings.setAppCacheMaxSize(1024 * 1024 * 100);
			webSettings.setAppCacheEnabled(true);
			webSettings.setAllowFileAccess(true);
		}
		catch (Exception e) {
			webSettings.setAppCacheEnabled(false);
			ErrorReporter.log(e);
		}
		
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Clearing the frame first leaves only the new WebView in it.
		contentFrame.removeAllViews();
		contentFrame.addView(webView);

		loadTask = new ForumWebPageLoader(this, webView);
		loadTask.execute();
	}

	/**
	 * True when some installed activity can resolve a VIEW intent for the URL. The flags of 0 add
	 * no resolution filter.
	 */
	public static boolean canHandleUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// onViewCreated runs before this callback, so the state is restored into the freshly
			// built WebView.
			if (savedInstanceState != null) {
				if (webView != null)
					webView.restoreState(savedInstanceState);
			}
		}
		catch (Exception ex) {
			ErrorReporter.log(ex);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		app = (ApplicationContext) getActivity().getApplicationContext();
		setHasOptionsMenu(true);
		// Missing or bad arguments are logged rather than thrown, which leaves the ids and account
		// unset.
		try {
			Bundle args = getArguments();
			moduleId = args.getLong("ARG_MODULE_ID");
			boxId = args.getString("ARG_BOX_ID");
			messageId = args.getString("ARG_MESSAGE_ID");
			account = app.forumManager.getUserAccount(moduleId);
		}
		catch (Exception e) {
			ErrorReporter.log(e);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_message_option_menu, menu);
		try {
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			MenuItem newMessageItem = menu.findItem(R.id.menu_new_message);
			// White icons when ColorUtils gives white as the contrast colour for the action bar
			// background, black otherwise. A colour that fails to parse is logged, and the menu
			// keeps its default icons.
			if (ColorUtils.getContrastColor(Color.parseColor(app.configManager.config.ActionBarBgColor)) == Color.WHITE) {
				refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
				newMessageItem.setIcon(R.drawable.ic_mode_edit_white_24dp);
			}
			else {
				refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
				newMessageItem.setIcon(R.drawable.ic_mode_edit_black_24dp);
			}
		}
		catch (Exception e) {
			ErrorReporter.log(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forum_message, null);
	}

	@Override
	public void onDestroy() {
		// The loader is cancelled before the WebView it loads into is destroyed.
		if (loadTask != null)
			loadTask.cancel(true);
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		// Refresh rebuilds the page completely: cancel the load, detach and destroy the old
		// WebView, then build and load a new one.
		case R.id.menu_refresh:
			loadTask.cancel(true);
			contentFrame.removeView(webView);
			webView.destroy();
			setupWebView();
			break;
		case R.id.menu_new_message:
			// A signed-out user is sent to sign-in for this module instead of composing.
			if (!account.isSignedIn()) {
				intent = new Intent(app, ForumSignInActivity.class);
				intent.putExtra("ARG_MODULE_ID", moduleId);
				startActivity(intent);
			}
			else {
				if (message != null && !TextUtils.isEmpty(message.userName)) {
					intent = new Intent(app, ForumNewMessageActivity.class);
					intent.putExtra("ARG_MODULE_ID", moduleId);
					intent.putExtra("ARG_USER_NAME", message.userName);
					intent.putExtra("ARG_SUBJECT", message.subject);
					// Request code 5; onActivityResult only passes results to the superclass, so
					// nothing here reacts to the reply.
					startActivityForResult(intent, 5);
				}
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
		// Refresh is re-enabled each time the menu is prepared.
		refreshItem.setEnabled(true);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		AppSessionManager.onActivityResume(getActivity());
		if (webView != null) {
			// The public onResume is called from Honeycomb on. Older releases reach it by
			// reflection, and failures are only printed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				webView.onResume();
			else {
				try {
					Class webviewclass = Class.forName("android.webkit.WebView");
					Method m = webviewclass.getMethod("onResume", new Class[] {});
					m.invoke(webView, new Object[] {});
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved after super so the WebView's back/forward state travels in the same bundle.
		if (webView != null)
			webView.saveState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Get components
			errorView = (TextView) view.findViewById(R.id.error);
			errorView.setVisibility(View.GONE);

			// A WebView left from an earlier view is paused, stopped and destroyed before a new
			// one replaces it. Older releases pause it by reflection, as in onResume.
			if (webView != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					webView.onPause();
				else {
					try {
						Class webviewclass = Class.forName("android.webkit.WebView");
						Method m = webviewclass.getMethod("onPause", new Class[] {});
						m.invoke(webView, new Object[] {});
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				webView.stopLoading();
				webView.destroy();
			}

			// progressBar and contentFrame must be set before setupWebView, which adds the WebView
			// to contentFrame. Any failure is logged and super is still called.
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			contentFrame = (FrameLayout) view.findViewById(R.id.webview_content_frame);

			// Setup webview
			setupWebView();
		}
		catch (Exception e) {
			ErrorReporter.log(e);
		}

		super.onViewCreated(view, savedInstanceState);
	}
}
