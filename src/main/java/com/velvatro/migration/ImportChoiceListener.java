/*
 * Applies the user's answer to the import question, using the reader and version that
 * ImportMigrator already took from the backup header. Indexes 0 and 1 both restore and differ only
 * in the last flag passed to BackupManager.restore. After a restore, playlists are synced into the
 * alarm database and control returns to importer.onImportDone.
 */
package com.velvatro.migration;

import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.PlaylistSync;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

import java.io.BufferedReader;
import java.io.IOException;

class ImportChoiceListener implements OnButtonClickListener {
    final ImportMigrator importer;
    private final BufferedReader br;
    private final int versionCode;

    ImportChoiceListener(ImportMigrator importer, BufferedReader br, int versionCode) {
        this.importer = importer;
        this.br = br;
        this.versionCode = versionCode;
    }

    @Override
    public void onButtonClick(ButtonDialog alertDialog, int button) {
        switch (button) {
            case 0:
                // restore reads on from where readHeader stopped in the same reader.
                BackupManager.restore(importer.context, br, versionCode, true);
                break;
            case 1:
                BackupManager.restore(importer.context, br, versionCode, false);
                break;
            // Cancel closes the file and skips both the playlist sync and the success step.
            case 2:
                try {
                    // Closing the reader also releases the descriptor opened in importBackup; a
                    // failed close is ignored.
                    br.close();
                } catch (IOException ignored) {
                }
                return;
        }
        // Any index other than 2 reaches this sync and the done step, including an unexpected
        // index that skipped both restores.
        PlaylistSync.sync(importer.context, AlarmDatabase.getInstance(importer.context));
        importer.onImportDone();
    }
}
