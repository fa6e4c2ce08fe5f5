/*
 * Handles a click on the changelog preference by calling showChangelog on the advanced screen, and
 * returns true so the click counts as handled.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

class ChangelogClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    ChangelogClickListener(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.showChangelog();
        return true;
    }
}
