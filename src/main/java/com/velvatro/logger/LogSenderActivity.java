/*
 * report starts this activity with the error id's name as an extra; onCreate puts that name in the
 * subject and the kept log in the body of a plain-text send intent, then finishes at once.
 */
package com.velvatro.logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the app's log to a send intent and finishes.
 */
public class LogSenderActivity extends Activity {
	public enum ErrorIDs {
		UNKNOWN
	}

	public static void report(Context c, ErrorIDs id) {
		c.startActivity(new Intent(c, LogSenderActivity.class).putExtra("errorId", id.name()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, "Error report: " + getIntent().getStringExtra("errorId"));
		send.putExtra(Intent.EXTRA_TEXT, Logger.getLog());
		// The chooser has no title and lets the user pick the sending app.
		startActivity(Intent.createChooser(send, null));
		finish();
	}
}
