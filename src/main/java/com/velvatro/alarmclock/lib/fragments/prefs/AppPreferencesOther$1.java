package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

/**
 * Opens the feedback dialog from the EULA entry and reports the click as handled.
 */
class AppPreferencesOther$1 implements Preference.OnPreferenceClickListener {
    final AppPreferencesOther owner;

    AppPreferencesOther$1(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.showFeedbackDialog();
        return true;
    }
}
