/*
 * Each entry goes to logcat under one tag and is also appended to a buffer in memory as a level
 * letter, a space and the message; getLog returns the whole buffer for LogSenderActivity.
 */
package com.velvatro.logger;

import android.util.Log;

/**
 * The app's log: each entry goes to logcat and is kept, so LogSenderActivity can send it.
 */
public class Logger {
	private static final String TAG = "AlarmClock";
	/**
	 * Only keep and getLog touch this, both synchronized on the class, so entries from different
	 * threads do not interleave.
	 */
	private static final StringBuilder entries = new StringBuilder();

	public static void log(String message) {
		Log.i(TAG, message);
		keep("I", message);
	}

	public static void log(Exception e, String message) {
		Log.i(TAG, message, e);
		keep("I", message + ": " + e);
	}

	public static void error(Exception e) {
		error(e, "error");
	}

	public static void error(Exception e, String message) {
		Log.e(TAG, message, e);
		// Only errors keep the full stack trace; log and warn keep just the exception's toString.
		keep("E", message + ": " + Log.getStackTraceString(e));
	}

	public static void warn(Exception e) {
		Log.w(TAG, e);
		keep("W", e.toString());
	}

	public static void logException(Exception e) {
		error(e, "exception");
	}

	static synchronized String getLog() {
		return entries.toString();
	}

	private static synchronized void keep(String level, String message) {
		entries.append(level).append(' ').append(message).append('\n');
	}
}
