package com.velvatro.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.prefs.PreferenceMigrator;

/**
 * Tells that settings of an older version were found (for example in a restored backup) and are
 * carried over to this version. Shown once: showing it stores "old_settings_shown".
 */
public class SettingsDialog extends ButtonDialog {
	private final SharedPreferences prefs;

	public SettingsDialog(Context context, SharedPreferences prefs) {
		super(context, R.string.old_settings_title, R.string.btn_ok, 0, 0, null);
		this.prefs = prefs;

		TextView text = new TextView(context);
		text.setText(R.string.old_settings_text);
		addContent(text);
	}

	/**
	 * Must be asked before PreferenceMigrator.migrate moves the old settings.
	 */
	public static boolean shouldShow(Context c, SharedPreferences prefs) {
		return PreferenceMigrator.hasOldSettings(prefs) && !prefs.getBoolean("old_settings_shown", false);
	}

	@Override
	public void show() {
		prefs.edit().putBoolean("old_settings_shown", true).commit();
		super.show();
	}
}
