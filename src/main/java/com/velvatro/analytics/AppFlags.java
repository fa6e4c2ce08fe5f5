package com.velvatro.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvatro.alarmclock.lib.R;

/**
 * Whether usage tracking may run: only once the policy is accepted and while analytics is on.
 */
public class AppFlags {
	private static boolean policyAccepted = false;
	static boolean analyticsOn = true;

	/**
	 * Reads the stored state at the app's start: the accepted policy version (82 is the current
	 * one, see PolicyState) and the analytics setting.
	 */
	public static void init(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		policyAccepted = prefs.getInt("pp_ver_accepted", 0) >= 82;
		analyticsOn = prefs.getBoolean(c.getString(R.string.analytics_active_key), true);
	}

	public static boolean isTrackingEnabled() {
		return policyAccepted && analyticsOn;
	}

	public static void onPolicyAccepted() {
		policyAccepted = true;
	}
}
