/*
 * Preference click listener that hands each click to the advanced fragment's startMigrationExport
 * and returns true, so the click counts as handled.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

/**
 * Starts migration export, creating the exporter on first use.
 */
class MigrationExportClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    MigrationExportClickListener(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startMigrationExport();
        return true;
    }
}
