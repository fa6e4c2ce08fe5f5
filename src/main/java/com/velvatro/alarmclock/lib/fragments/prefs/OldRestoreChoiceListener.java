/*
 * Button handler for the old-format restore dialog. It restores through LegacyBackup with or
 * without clearing existing data, or stops on cancel. After a restore it syncs playlists against
 * the alarm database and shows the returned text, and dismissing that message restarts through the
 * advanced screen.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import com.velvatro.alarmclock.lib.LegacyBackup;
import com.velvatro.alarmclock.lib.PlaylistSync;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.dialog.OnButtonClickListener;

class OldRestoreChoiceListener implements OnButtonClickListener {
    final AppPreferencesOtherAdvanced owner;

    OldRestoreChoiceListener(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public void onButtonClick(ButtonDialog buttonDialog, int which){
        // A which value other than 0, 1 or 2 leaves this empty string, and the code still syncs
        // and shows it.
        String message = "";
        // 0: clear existing data before restoring, 1: restore without clearing, 2: cancel
        switch (which) {
            case 0:
                // true clears existing data before restoring; the returned text becomes the result
                // message.
                message = LegacyBackup.restore(owner.context, true);
                break;
            case 1:
                message = LegacyBackup.restore(owner.context, false);
                break;
            case 2:
                return;
        }
        // Runs after either restore branch and before the message, so the alarm data and the
        // playlists agree when the user sees the result.
        PlaylistSync.sync(owner.context, AlarmDatabase.getInstance(owner.context));
        DialogFactory.showMessage(owner.context, message, new OldRestoreDoneListener(this)).show();
    }
}
