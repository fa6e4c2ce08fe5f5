/*
 * Button handler for the backup save chooser dialog. It reads the chosen path and creates the file
 * if it does not exist yet. It closes the chooser, writes the backup through BackupManager.save
 * and reports the outcome in a new message dialog, sending BACKUP_DONE through the parent screen's
 * static tracker when one exists.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.analytics.tracking.AnalyticsEvent;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.dialog.OnButtonClickListener;
import com.velvatro.views.FileChooserView;

import java.io.File;
import java.io.IOException;

class BackupSaveListener implements OnButtonClickListener {
    final AppPreferencesOther owner;

    BackupSaveListener(AppPreferencesOther appPreferencesOther, FileChooserView chooser) {
        owner = appPreferencesOther;
        filePicker = chooser;
    }

    public void onButtonClick(ButtonDialog buttonDialog, int which){
        String path = filePicker.getFilePath();
        // A null path means no file was picked; the message is shown and the chooser closed
        // without writing.
        if (path == null) {
            DialogFactory.showMessage(owner.context, R.string.backup_dialog_nofile).show();
            buttonDialog.dismiss();
            return;
        }
        File file = new File(path);
        // A missing file is created empty first; if creation throws, the save is abandoned with a
        // cannot-create message.
        if (!file.exists()) {
            try {
                file.createNewFile();
            }
            catch (IOException e) {
                DialogFactory.showMessage(owner.context, R.string.error_cant_create_file).show();
                buttonDialog.dismiss();
                return;
            }
        }
        // The chooser is dismissed before saving, so the result message appears on its own.
        buttonDialog.dismiss();
        String result = BackupManager.save(owner.context, file);
        // A null result shows the generic error. Otherwise the result is put in place of $1 in the
        // success text, so a template "Saved to $1" with result "backup.icwu_bak" reads "Saved to
        // backup.icwu_bak".
        String message = result == null ? owner.context.getString(R.string.error_unknown_plz_log) : owner.context.getString(R.string.backup_save_ok).replace("$1", result);
        DialogFactory.showMessage(owner.context, message).show();
        if (AppPreferencesOther.analytics != null) {
            AppPreferencesOther.analytics.track(AnalyticsEvent.BACKUP_DONE);
        }
    }

    /**
     * Set once in the constructor from the chooser shown in the same dialog.
     */
    private final FileChooserView filePicker;
}
