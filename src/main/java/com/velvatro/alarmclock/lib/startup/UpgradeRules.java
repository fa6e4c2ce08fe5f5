package com.velvatro.alarmclock.lib.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;

/**
 * Startup flags that depend only on the stored version.
 */
class UpgradeRules {
	/**
	 * What this version brings, shown by the version dialog.
	 */
	static final int VERSION_LABEL = R.string.version_label;
	
	/**
	 * 0x1 (first run) for a new install, 0x1000 (too old) when the stored version is newer than
	 * this app's 93, else 0.
	 */
	static int getUpgradeFlags(Context c, SharedPreferences prefs, AlarmDatabase ad, int oldVersion){
		if(oldVersion == 0)
			return 0x1; //first run
		if(oldVersion > 93)
			return 0x1000; //settings of a newer version
		return 0;
	}
}
