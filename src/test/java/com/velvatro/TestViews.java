package com.velvatro;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.alarmclock.lib.databases.PlaylistDatabase;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and taps what a dialog shows, as a user would.
 */
public class TestViews {
	/**
	 * Robolectric gives each test a fresh data folder, but the database singletons outlive a test:
	 * call this in @Before of every test that reaches AlarmDatabase or PlaylistDatabase.
	 */
	public static void resetDatabases() throws Exception {
		for (Class<?> c : new Class<?>[] {AlarmDatabase.class, PlaylistDatabase.class}) {
			java.lang.reflect.Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			Object old = instance.get(null);
			if (old != null) c.getMethod("close").invoke(old);
			instance.set(null, null);
		}
	}

	/**
	 * Stores what a user who has been through every start-up dialog has, so that the next start shows
	 * none of them.
	 */
	public static void settleStart(SharedPreferences prefs) {
		prefs.edit().putInt("pp_ver_accepted", 82).putInt("version", 93).putBoolean("consents_ok", true)
				.putBoolean("ver4info_onstart", true).putBoolean("first_run_shown", true)
				.putLong("ver4info_next_time", -1).commit();
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Every text on screen in the dialog, in layout order (buttons included). */
	public static List<String> texts(Dialog dialog) {
		List<String> out = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), out, null);
		return out;
	}

	public static String allText(Dialog dialog) {
		return String.join("\n", texts(dialog));
	}

	/** Clicks the button (or clickable text) that shows this text. */
	public static void click(Dialog dialog, String text) {
		List<TextView> found = new ArrayList<>();
		collect(dialog.getWindow().getDecorView(), null, found);
		for (TextView v : found) {
			if (text.contentEquals(v.getText()) && (v instanceof Button || v.isClickable())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button '" + text + "' in " + texts(dialog));
	}

	private static void collect(View v, List<String> texts, List<TextView> views) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			if (texts != null) texts.add(((TextView) v).getText().toString());
			if (views != null) views.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts, views);
			}
		}
	}
}
