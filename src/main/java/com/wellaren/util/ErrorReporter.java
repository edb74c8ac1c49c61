package com.wellaren.util;

import android.util.Log;

/** Writes caught exceptions to the log: log for expected trouble, report for faults. */
public final class ErrorReporter {
	private static final String TAG = "Wellaren";

	private ErrorReporter() {
	}

	public static void log(Exception e) {
		Log.w(TAG, e);
	}

	public static void report(Exception e) {
		Log.e(TAG, "reported", e);
	}
}
