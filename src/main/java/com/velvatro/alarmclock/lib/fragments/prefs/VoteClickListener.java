/*
 * Handles a click on the vote preference by calling openVotePage on the owning screen, and returns
 * true so the click counts as handled.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

class VoteClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOther owner;

    VoteClickListener(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.openVotePage();
        return true;
    }
}
