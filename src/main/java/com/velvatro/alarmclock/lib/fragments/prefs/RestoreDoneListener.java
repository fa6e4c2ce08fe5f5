package com.velvatro.alarmclock.lib.fragments.prefs;

import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

/**
 * Dismissing the restore result message calls restartApp on the fragment reached through
 * RestoreChoiceListener and RestoreOpenListener.
 */
class RestoreDoneListener implements OnButtonClickListener {
    final RestoreChoiceListener owner;

    RestoreDoneListener(RestoreChoiceListener restoreChoiceListener) {
        owner = restoreChoiceListener;
    }

    public void onButtonClick(ButtonDialog buttonDialog, int which){
        owner.owner.owner.restartApp();
    }
}
