package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

/**
 * Starts the sdcard file restore, asking for storage permission first if needed.
 */
class AppPreferencesOtherAdvanced$5 implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    AppPreferencesOtherAdvanced$5(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startSdcardRestore();
        return true;
    }
}
