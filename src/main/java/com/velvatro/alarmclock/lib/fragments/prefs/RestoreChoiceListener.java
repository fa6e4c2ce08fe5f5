/*
 * Button handler for the clear-or-keep dialog shown after a backup header has been read. It
 * receives the open reader and the mode from that header. It then runs BackupManager.restore with
 * or without clearing, or closes the reader on cancel. After a restore it sends the matching
 * tracking event, syncs playlists and shows the result text, and dismissing that message leads to
 * restartApp on the parent screen.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.PlaylistSync;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.analytics.tracking.AnalyticsEvent;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.dialog.OnButtonClickListener;

import java.io.BufferedReader;
import java.io.IOException;

class RestoreChoiceListener implements OnButtonClickListener {
    final RestoreOpenListener owner;

    /**
     * The reader is already past the header that readHeader consumed, and the mode is the
     * non-negative value it returned; only the cancel branch closes the reader here.
     */
    RestoreChoiceListener(RestoreOpenListener restoreOpenListener, BufferedReader bufferedReader, int restoreMode) {
        owner = restoreOpenListener;
        reader = bufferedReader;
        mode = restoreMode;
    }

    public void onButtonClick(ButtonDialog buttonDialog, int which){
        String message = "";
        // 0: clear existing data before restoring, 1: restore without clearing, 2: cancel
        switch (which) {
            case 0:
                // true clears existing data first and is tracked as RESTORE_AND_CLEAR_DONE, while
                // the keep-data branch below sends RESTORE_DONE.
                message = BackupManager.restore(owner.owner.context, reader, mode, true);
                if (AppPreferencesOther.analytics != null) {
                    AppPreferencesOther.analytics.track(AnalyticsEvent.RESTORE_AND_CLEAR_DONE);
                }
                break;
            case 1:
                message = BackupManager.restore(owner.owner.context, reader, mode, false);
                if (AppPreferencesOther.analytics != null) {
                    AppPreferencesOther.analytics.track(AnalyticsEvent.RESTORE_DONE);
                }
                break;
            case 2:
                // Cancel closes the file and returns before the playlist sync and the restart
                // prompt.
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
                return;
        }
        // owner.owner is the AppPreferencesOther screen; syncing happens before the message so the
        // restored alarms and playlists agree.
        PlaylistSync.sync(owner.owner.context, AlarmDatabase.getInstance(owner.owner.context));
        DialogFactory.showMessage(owner.owner.context, message, new RestoreDoneListener(this)).show();
    }

    /**
     * Owned by this listener from the moment it is created; it is the same reader
     * RestoreOpenListener opened.
     */
    private final BufferedReader reader;
    private final int mode;
}
