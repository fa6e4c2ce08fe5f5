package com.velvatro.alarmclock.lib.fragments.prefs;

import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

/**
 * Dismissing the restore result message calls restartApp on the fragment reached through both
 * enclosing listeners.
 */
class AppPreferencesOther$9$1$1 implements OnButtonClickListener {
    final AppPreferencesOther$9$1 owner;

    AppPreferencesOther$9$1$1(AppPreferencesOther$9$1 appPreferencesOther$9$1) {
        owner = appPreferencesOther$9$1;
    }

    public void onButtonClick(ButtonDialog buttonDialog, int which){
        owner.owner.owner.restartApp();
    }
}
