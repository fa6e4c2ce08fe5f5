package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

/**
 * Starts the old-format restore, asking for storage permission first if needed.
 */
class AppPreferencesOtherAdvanced$4 implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    AppPreferencesOtherAdvanced$4(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startOldRestore();
        return true;
    }
}
