/*
 * Handles a click on the EULA preference by calling showFeedbackDialog on the owning screen, and
 * returns true so the click is consumed.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOther owner;

    FeedbackClickListener(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.showFeedbackDialog();
        return true;
    }
}
