/*
 * Handles a click on the advanced preference by passing a new AppPreferencesOtherAdvanced to
 * ActivityMain.showFragment, and returns true so the click counts as handled.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

import com.velvatro.alarmclock.lib.activities.ActivityMain;

class AdvancedClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOther owner;

    AdvancedClickListener(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public boolean onPreferenceClick(Preference preference){
        ActivityMain.showFragment(new AppPreferencesOtherAdvanced());
        return true;
    }
}
