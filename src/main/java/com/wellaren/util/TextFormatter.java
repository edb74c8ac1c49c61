package com.wellaren.util;

import android.content.Context;
import android.text.Html;

/** Turns text from a server, which may hold HTML entities and tags, into plain display text. */
public final class TextFormatter {
	private TextFormatter() {
	}

	public static String format(Context context, String text) {
		return text == null ? "" : Html.fromHtml(text).toString().trim();
	}
}
