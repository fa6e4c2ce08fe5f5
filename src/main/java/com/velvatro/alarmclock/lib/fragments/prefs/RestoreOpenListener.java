/*
 * Button handler for the restore chooser dialog. It opens the chosen file as UTF-8 and lets
 * BackupManager.readHeader read its header. On a bad header it closes the file and explains the
 * error. On a good one it hands the still-open reader and the mode to a RestoreChoiceListener
 * behind the clear-or-keep dialog. The chooser is dismissed on every path that reaches the end.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.dialog.OnButtonClickListener;
import com.velvatro.views.FileChooserView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

class RestoreOpenListener implements OnButtonClickListener {
    final AppPreferencesOther owner;

    RestoreOpenListener(AppPreferencesOther appPreferencesOther, FileChooserView chooser) {
        owner = appPreferencesOther;
        filePicker = chooser;
    }

    public void onButtonClick(ButtonDialog buttonDialog, int which){
        String path = filePicker.getFilePath();
        // A null path means nothing was picked; the chooser closes without opening a file.
        if (path == null) {
            DialogFactory.showMessage(owner.context, R.string.backup_dialog_nofile).show();
            buttonDialog.dismiss();
            return;
        }
        BufferedReader bufferedReader = null;
        try {
            File file = new File(path);
            // Kept outside the try so the catch block can close it if a later step throws.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName("UTF-8")));
            // readHeader leaves the reader after the header and returns a mode of 0 or more, or a
            // negative error code.
            int mode = BackupManager.readHeader(owner.context, bufferedReader);
            if (mode < 0) {
                bufferedReader.close();
                String message;
                // -2 maps to unknown version and -1 to unknown format; any other negative value,
                // such as -3, falls to the plain "unknown error" text.
                switch (mode) {
                    case -2:
                        message = owner.context.getString(R.string.backup_load_unknown_version);
                        break;
                    case -1:
                        message = owner.context.getString(R.string.backup_load_unknown_format);
                        break;
                    default:
                        message = "unknown error";
                }
                DialogFactory.showMessage(owner.context, message).show();
                buttonDialog.dismiss();
            } else {
                // On success the reader is not closed here: RestoreChoiceListener reads the rest
                // of the file from it, or closes it on cancel.
                DialogFactory.showFiveButtons(owner.context, R.string.backup_load_over_title, R.string.backup_load_over_message, R.string.btn_yes, R.string.btn_no, R.string.btn_cancel,
                        new RestoreChoiceListener(this, bufferedReader, mode)).show();
                buttonDialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception, such as a missing or unreadable file, closes the file if it was opened,
            // shows the generic error and closes the chooser.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            // The generic error is shown for any failure, including a file that cannot be opened
            // or a header read that throws.
            DialogFactory.showMessage(owner.context, R.string.error_unknown_plz_log).show();
            buttonDialog.dismiss();
        }
    }

    private final FileChooserView filePicker;
}
