package com.wellaren.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

/** Where downloaded files go: the app's own downloads folder. */
public final class FileManager {
	private final Context context;

	public FileManager(Context context) {
		this.context = context;
	}

	private File folder() {
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
	}

	public void prepare() {
		folder().mkdirs();
	}

	/** The given name, or one taken from the URL and media type. */
	public String getFileName(String name, String url, String mediaType) {
		return name != null ? name : URLUtil.guessFileName(url, null, mediaType);
	}

	public Uri getFileUri(String fileName) {
		return Uri.fromFile(new File(folder(), fileName));
	}
}
