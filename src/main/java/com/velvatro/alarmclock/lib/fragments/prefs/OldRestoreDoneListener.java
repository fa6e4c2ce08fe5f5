/*
 * Button handler for the old-restore result message: any button calls restartApp on the advanced
 * screen, reached through the choice listener's owner field.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class OldRestoreDoneListener implements OnButtonClickListener {
    final OldRestoreChoiceListener owner;

    OldRestoreDoneListener(OldRestoreChoiceListener oldRestoreChoiceListener) {
        owner = oldRestoreChoiceListener;
    }

    public void onButtonClick(ButtonDialog buttonDialog, int which){
        owner.owner.restartApp();
    }
}
