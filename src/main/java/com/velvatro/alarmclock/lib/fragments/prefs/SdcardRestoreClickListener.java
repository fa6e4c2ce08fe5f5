/*
 * Handles a click on the SD card files preference by calling startSdcardRestore on the advanced
 * screen, and returns true so the click is consumed.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.preference.Preference;

class SdcardRestoreClickListener implements Preference.OnPreferenceClickListener {
    final AppPreferencesOtherAdvanced owner;

    SdcardRestoreClickListener(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public boolean onPreferenceClick(Preference preference){
        owner.startSdcardRestore();
        return true;
    }
}
