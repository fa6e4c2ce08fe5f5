/*
 * Pulls a backup from the legacy package into this app. Once storage permission is available, it
 * asks that package's export activity for data, reads the returned file's header and lets the user
 * choose how to restore. Without permission, a PermissionHelper on the main fragment reruns
 * startImportFlow through ImportStartTask. The host must forward onActivityResult here. Control
 * then passes to ImportChoiceListener, which calls onImportDone, whose dialog leads to
 * openMainActivity.
 */
package com.velvatro.migration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.alarmclock.lib.fragments.BaseFragment;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.logger.Logger;
import com.velvatro.permissions.PermissionHelper;
import com.velvatro.settings.Prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

/**
 * Requests data from the com.velvatro.alarmclock package through EXPORT_LEGACY_DATA with request code
 * 20, then loads the returned backup in the mode the user picks.
 */
public class ImportMigrator {
    /**
     * Package-visible because ImportChoiceListener uses it for restore and playlist sync.
     */
    Context context;
    private Activity activity;
    private ResultLauncher resultLauncher;
    private Intent importIntent;
    private PermissionHelper permissionHelper;

    public ImportMigrator(Activity activity, ResultLauncher resultLauncher) {
        this.context = activity;
        this.activity = activity;
        this.resultLauncher = resultLauncher;
        // Unlike the export intent, this one is bound to the legacy package, so only an activity
        // in that package can resolve it.
        importIntent = new Intent("com.velvatro.alarmclock.EXPORT_LEGACY_DATA").setPackage("com.velvatro.alarmclock");
    }

    public void start() {
        if (PermissionHelper.isGranted(context)) {
            startImportFlow();
        } else {
            startInFragment();
        }
    }

    final void startImportFlow() {
        // Checking the install first logs a missing package as not installed rather than as an
        // unresolved intent; both show the same dialog.
        if (!MigrationHelper.isLegacyAppInstalled(context)) {
            failNotInstalled();
        } else {
            launchImportIntent();
        }
    }

    private void startInFragment() {
        // Expects a FragmentActivity whose R.id.fragment_main holds a BaseFragment; any other type
        // throws ClassCastException.
        Fragment mainFragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_main);
        permissionHelper = new PermissionHelper(mainFragment, createTask());
        ((BaseFragment) mainFragment).setPermissionHelper(permissionHelper);
        permissionHelper.request();
    }

    private Callable createTask() {
        return new ImportStartTask(this);
    }

    private void failNotInstalled() {
        Logger.log("Migration failed: onNewVersionNotInstalled");
        showNotFoundDialog();
    }

    private void failNoActivity() {
        // Logs the action and MIME type of the intent that no activity resolved.
        String message = importIntent != null
                ? "ImportingIntent action:" + importIntent.getAction()
                + " MIME:" + importIntent.getType()
                : "ImportingIntent = null";
        Logger.log("Migration failed: onNoActivityToHandleIntent " + message);
        showNotFoundDialog();
    }

    private void launchImportIntent() {
        try {
            if (MigrationHelper.canResolveIntent(context, importIntent)) {
                // Request code 20 must match the check in onActivityResult.
                resultLauncher.startForResult(importIntent, 20);
            } else {
                failNoActivity();
            }
        } catch (Exception e) {
            Logger.logException(e);
            showErrorDialog();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 20) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // An OK answer with NO_LEGACY_DATA set means the other side has nothing to
                    // export; a missing extra defaults to false and the URI is read.
                    if (data.getBooleanExtra("NO_LEGACY_DATA", false)) {
                        showNoLegacyDataDialog();
                    } else {
                        Uri uri = data.getData();
                        if (uri == null) {
                            Logger.log("Uri==null");
                            showErrorDialog();
                        } else {
                            importBackup(uri);
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    Logger.log("Result=canceled");
                    showErrorDialog();
                    break;
            }
        }
    }

    /**
     * The reader stays open and goes to ImportChoiceListener after readHeader has read from it;
     * closing it closes the file. A file that cannot be read or is no backup of a known version is
     * closed, logged and shown as the error dialog.
     */
    private void importBackup(Uri uri) {
        BufferedReader br = null;
        try {
            // An unreadable URI throws here and lands in the catch block while br is still null,
            // so nothing needs closing.
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            // AutoCloseInputStream closes the descriptor when the stream closes, so closing br
            // releases everything.
            br = new BufferedReader(new InputStreamReader(new ParcelFileDescriptor.AutoCloseInputStream(pfd)));
            int versionCode = BackupManager.readHeader(context, br);
            // Negative values from readHeader reject the file; 0 and above are passed on as the
            // backup's version.
            if (versionCode < 0) {
                throw new IOException("no backup of a known version: " + versionCode);
            }
            String info = context.getString(R.string.migrating_import_info);
            String question = context.getString(R.string.backup_load_over_message);
            // For example, the info text, a blank line, then the overwrite question.
            String messageQuestion = info + "\n\n" + question;
            DialogFactory.showFourButtons(
                    context,
                    R.string.migrating_import_title,
                    messageQuestion,
                    R.string.btn_yes,
                    R.string.btn_no,
                    R.string.btn_cancel,
                    new ImportChoiceListener(this, br, versionCode)
            ).show();
        } catch (Exception e) {
            Logger.logException(e);
            // br is set only once the reader exists, so a failure in readHeader, the version check
            // or the dialog still closes the file.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            showErrorDialog();
        }
    }

    private void showNotFoundDialog() {
        DialogFactory.showMessage(
                this.context,
                R.string.migrating_import_failed,
                R.string.migrating_new_not_found)
                .show();
    }

    private void showErrorDialog() {
        DialogFactory.showMessage(
                this.context,
                R.string.migrating_import_failed,
                R.string.error_unknown_plz_log)
                .show();
    }

    private void showNoLegacyDataDialog() {
        DialogFactory.showMessage(
                this.context,
                R.string.migrating_import_failed,
                R.string.migrating_import_no_legacy_data)
                .show();
    }

    final void onImportDone() {
        // commit writes synchronously, so mainUp is stored before the success dialog and any later
        // restart.
        Prefs.get(context).edit().putBoolean("mainUp", true).commit();
        DialogFactory.showMessage(
                context,
                R.string.migrating_import_ok,
                new ImportDoneListener(this))
                .show();
    }

    final void openMainActivity() {
        // Restarts through a static call; nothing from this migrator is passed along.
        ActivityMain.restart();
    }
}
