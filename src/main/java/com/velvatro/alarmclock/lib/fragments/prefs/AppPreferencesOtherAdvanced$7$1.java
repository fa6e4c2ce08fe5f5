package com.velvatro.alarmclock.lib.fragments.prefs;

import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

/**
 * Dismissing the old-restore result message calls restartApp on the advanced fragment.
 */
class AppPreferencesOtherAdvanced$7$1 implements OnButtonClickListener {
    final AppPreferencesOtherAdvanced$7 owner;

    AppPreferencesOtherAdvanced$7$1(AppPreferencesOtherAdvanced$7 appPreferencesOtherAdvanced$7) {
        owner = appPreferencesOtherAdvanced$7;
    }

    public void onButtonClick(ButtonDialog buttonDialog, int which){
        owner.owner.restartApp();
    }
}
