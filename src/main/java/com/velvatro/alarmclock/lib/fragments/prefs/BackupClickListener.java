/*
 * Handles a click on the backup preference by calling startBackup on the owning screen, which
 * checks permission first, and returns true as handled.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

class BackupClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOther owner;

    BackupClickListener(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startBackup();
        return true;
    }
}
