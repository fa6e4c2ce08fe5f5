package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

/**
 * Starts the backup flow, asking for storage permission first if needed.
 */
class AppPreferencesOther$2 implements Preference.OnPreferenceClickListener {
    final AppPreferencesOther owner;

    AppPreferencesOther$2(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startBackup();
        return true;
    }
}
