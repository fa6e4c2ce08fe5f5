package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

/**
 * Shows the changelog dialog and reports the click as handled.
 */
class AppPreferencesOtherAdvanced$1 implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    AppPreferencesOtherAdvanced$1(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.showChangelog();
        return true;
    }
}
