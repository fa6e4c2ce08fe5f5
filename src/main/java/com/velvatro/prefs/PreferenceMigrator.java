package com.velvatro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvatro.alarmclock.lib.R;

/**
 * Moves settings stored under the keys of older versions to the keys this version reads.
 */
public class PreferenceMigrator {
	/**
	 * Older versions kept the changelog choice as a list value, "1" to show and "0" not to.
	 */
	private static final String OLD_CHANGELOG_KEY = "show_changelog";

	/**
	 * True while settings of an older version are stored that migrate has not moved yet.
	 */
	public static boolean hasOldSettings(SharedPreferences prefs) {
		return prefs.contains(OLD_CHANGELOG_KEY);
	}

	/**
	 * Writes to the given editor only; the caller commits it.
	 */
	public static void migrate(Context c, SharedPreferences prefs, SharedPreferences.Editor editor) {
		if (hasOldSettings(prefs)) {
			// Nonzero means show, as with the default changelog_show_def.
			boolean show = Integer.valueOf(prefs.getString(OLD_CHANGELOG_KEY, c.getString(R.string.changelog_show_def))) != 0;
			editor.putBoolean(c.getString(R.string.changelog_show_key), show);
			editor.remove(OLD_CHANGELOG_KEY);
		}
	}
}
