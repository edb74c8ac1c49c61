/*
 * Lets the message WebView show a custom view, such as full-screen video, over the whole activity.
 * On show it puts the view in the activity's custom frame, hides the main content frame and action
 * bar, makes the window full screen and forces landscape; on hide it reverses each step. The
 * activity must contain frames with the ids main_content_frame and main_custom_frame. A non-null
 * customView marks the full-screen state and guards both calls.
 */
package com.wellaren.forum;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.wellaren.context.ApplicationContext;
import com.myanmar.to.english.R;

final class FullscreenChromeClient extends WebChromeClient {
	final ForumMessageFragment fragment;
	private final FrameLayout.LayoutParams layoutParams;
	private View customView;
	private AppCompatActivity activity;
	private ApplicationContext appContext;
	private ProgressBar progressView;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private FrameLayout contentFrame;
	private FrameLayout customFrame;

	public FullscreenChromeClient(ForumMessageFragment fragment, AppCompatActivity activity) {
		// One set of layout params, reused for every custom view: fill the frame, centred.
		this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		this.fragment = fragment;
		this.activity = activity;
		this.appContext = (ApplicationContext) activity.getApplicationContext();
	}

	@Override
	public View getVideoLoadingProgressView() {
		// The spinner is created once and reused for later video loads.
		if (this.progressView == null) {
			this.progressView = new ProgressBar(this.appContext);
		}

		return this.progressView;
	}

	@Override
	public void onHideCustomView() {
		// Does nothing unless a custom view is showing. The callback is told the view is gone, and
		// orientation goes back to unspecified so the system chooses again.
		if (this.customView != null) {
			this.customView.setVisibility(View.GONE);
			this.customFrame.removeView(this.customView);
			this.customView = null;
			this.customFrame.setVisibility(View.GONE);
			this.customViewCallback.onCustomViewHidden();
			this.contentFrame.setVisibility(View.VISIBLE);
			this.activity.getSupportActionBar().show();
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// A second request while one view is showing is refused at once through its own callback.
		if (this.customView != null) {
			callback.onCustomViewHidden();
		}
		else {
			this.contentFrame = (FrameLayout) this.activity.findViewById(R.id.main_content_frame);
			this.customFrame = (FrameLayout) this.activity.findViewById(R.id.main_custom_frame);
			this.customFrame.addView(view, this.layoutParams);
			this.customView = view;
			this.customViewCallback = callback;
			this.contentFrame.setVisibility(View.GONE);
			this.activity.getSupportActionBar().hide();
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.customFrame.setVisibility(View.VISIBLE);
			this.customFrame.bringToFront();
		}

	}
}
