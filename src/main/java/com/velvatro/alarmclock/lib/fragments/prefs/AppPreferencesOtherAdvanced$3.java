package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

/**
 * Starts migration import, creating the importer on first use.
 */
class AppPreferencesOtherAdvanced$3 implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    AppPreferencesOtherAdvanced$3(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startMigrationImport();
        return true;
    }
}
