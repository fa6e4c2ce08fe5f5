package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;
import android.support.v4.app.Fragment;

import com.velvatro.alarmclock.lib.activities.ActivityMain;

/**
 * Each click builds a new AppPreferencesOtherAdvanced and shows it through ActivityMain's static
 * showFragment.
 */
class AppPreferencesOther$5 implements Preference.OnPreferenceClickListener {
    final AppPreferencesOther owner;

    AppPreferencesOther$5(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public boolean onPreferenceClick(Preference preference){
        ActivityMain.showFragment((Fragment) new AppPreferencesOtherAdvanced());
        return true;
    }
}
