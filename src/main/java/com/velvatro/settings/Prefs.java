package com.velvatro.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app keeps its settings in the default SharedPreferences.
 */
public class Prefs {
	public static SharedPreferences get(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c);
	}
}
