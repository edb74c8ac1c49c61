/*
 * Handles file downloads started in the message WebView by passing them to the system
 * DownloadManager. The app's file manager chooses the file name and destination. Before
 * Gingerbread, which has no DownloadManager, the URL is handed to any app that can view it
 * instead.
 */
package com.wellaren.forum;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.myanmar.to.english.R;

final class WebViewDownloadListener implements DownloadListener {
	final ForumMessageFragment fragment;

	WebViewDownloadListener(ForumMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mediaType, long contentLength) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			fragment.startActivity(intent);
			return;
		}

		// Called before the file name and destination are requested from the file manager.
		fragment.app.fileManager.prepare();

		DownloadManager downloadManager = (DownloadManager) fragment.app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		String filename = fragment.app.fileManager.getFileName(null, url, mediaType);

		request.setDestinationUri(fragment.app.fileManager.getFileUri(filename));

		// Show download notification
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		else
			request.setShowRunningNotification(true);

		// Restricted network
		if (fragment.app.settingsManager.isWifiOnly())
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		else
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		// Roaming is blocked on both network choices; the wifi-only setting decides only whether
		// mobile data is also allowed.
		request.setAllowedOverRoaming(false);
		request.setTitle(filename);
		request.setDescription(url);
		request.setMimeType(mediaType);
		// enqueue returns at once and the transfer runs in the system service, so the toast
		// confirms only that the download was queued.
		downloadManager.enqueue(request);

		Toast.makeText(fragment.app, fragment.getString(R.string.downloading) + ": " + filename, Toast.LENGTH_LONG).show();
	}
}
