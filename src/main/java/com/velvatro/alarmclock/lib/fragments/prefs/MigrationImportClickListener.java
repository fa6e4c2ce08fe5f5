/*
 * Preference click listener that hands each click to the advanced fragment's startMigrationImport
 * and returns true, so the click counts as handled.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

/**
 * Starts migration import, creating the importer on first use.
 */
class MigrationImportClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    MigrationImportClickListener(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startMigrationImport();
        return true;
    }
}
