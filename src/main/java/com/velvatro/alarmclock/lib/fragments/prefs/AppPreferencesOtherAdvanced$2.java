package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

/**
 * Starts migration export, creating the exporter on first use.
 */
class AppPreferencesOtherAdvanced$2 implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    AppPreferencesOtherAdvanced$2(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startMigrationExport();
        return true;
    }
}
