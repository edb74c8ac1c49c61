package com.wellaren.util;

import android.graphics.Color;

/** Colour helpers for drawing over a configured colour. */
public final class ColorUtils {
	private ColorUtils() {
	}

	/** Black over a light colour, white over a dark one. */
	public static int getContrastColor(int color) {
		double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
		return luminance > 128 ? Color.BLACK : Color.WHITE;
	}
}
