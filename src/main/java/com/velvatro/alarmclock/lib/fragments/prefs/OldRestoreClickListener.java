/*
 * Handles a click on the old backup restore preference by calling startOldRestore on the advanced
 * screen, and returns true as handled.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

class OldRestoreClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    OldRestoreClickListener(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startOldRestore();
        return true;
    }
}
