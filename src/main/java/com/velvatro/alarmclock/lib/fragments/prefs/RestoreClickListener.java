/*
 * Handles a click on the restore preference by calling startRestore on the owning screen, which
 * checks permission first, and returns true as handled.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

class RestoreClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOther owner;

    RestoreClickListener(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startRestore();
        return true;
    }
}
