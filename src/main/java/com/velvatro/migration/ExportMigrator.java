/*
 * Drives export from the running app to the legacy package. Once storage permission is available,
 * it writes a backup and hands its content URI to whatever activity resolves the import action.
 * Without permission, a PermissionHelper is attached to the main fragment, and ExportStartTask
 * resumes startExportFlow after a grant. The host must route onActivityResult here, because the
 * result arrives through the activity rather than this object.
 */
package com.velvatro.migration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.fragments.BaseFragment;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.logger.Logger;
import com.velvatro.permissions.PermissionHelper;

import java.util.concurrent.Callable;

/**
 * Sends this app's backup to the com.velvatro.alarmclock package through IMPORT_BACKUP with request
 * code 10, and reports the outcome in dialogs.
 */
public class ExportMigrator {

    private Context context;
    private Activity activity;
    private ResultLauncher resultLauncher;
    private Intent exportIntent;
    private PermissionHelper permissionHelper;

    public ExportMigrator(Activity activity, ResultLauncher resultLauncher) {
        this.context = activity;
        this.activity = activity;
        this.resultLauncher = resultLauncher;
        // The intent names only an action and no package, so any installed activity declaring it
        // can resolve it; this one object later receives its data and flags in launchExportIntent.
        exportIntent = new Intent("com.velvatro.alarmclock.IMPORT_BACKUP");
    }

    public void start() {
        if (PermissionHelper.isGranted(context)) {
            startExportFlow();
        } else {
            startInFragment();
        }
    }

    final void startExportFlow() {
        // The installed check runs first, so a missing package is logged as not installed rather
        // than as an unresolved intent; both paths show the same download dialog.
        if (!MigrationHelper.isLegacyAppInstalled(context)) {
            failNotInstalled();
        } else {
            launchExportIntent();
        }
    }

    private void startInFragment() {
        // Expects a FragmentActivity whose R.id.fragment_main holds a BaseFragment; any other host
        // or fragment type throws ClassCastException here or on the next line.
        Fragment mainFragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        permissionHelper = new PermissionHelper(mainFragment, createTask());
        ((BaseFragment) mainFragment).setPermissionHelper(permissionHelper);
        permissionHelper.request();
    }

    private Callable createTask() {
        return new ExportStartTask(this);
    }

    private void failNotInstalled() {
        Logger.log("Migration failed: onNewVersionNotInstalled");
        showNotFoundDialog();
    }

    private void failNoActivity() {
        String message;
        if (exportIntent != null) {
            String action = exportIntent.getAction();
            String type = exportIntent.getType();
            Uri data = exportIntent.getData();
            // Logs action, MIME type and data URI to identify the intent that found no handler;
            // the URI prints as null when no data was set.
            message = "ExportingIntent action:" + action
                    + " MIME:" + type
                    + " URI:" + (data == null ? "null" : data.toString());
        } else {
            message = "exportingIntent = null";
        }
        Logger.log("Migration failed: onNoActivityToHandleIntent " + message);
        showNotFoundDialog();
    }

    private void showNotFoundDialog() {
        MigrationDialogs.showErrorWithDownloadDialog(
                context,
                R.string.migrating_export_failed,
                R.string.migrating_new_not_found);
    }

    private void launchExportIntent() {
        // The backup is written before the intent is resolved, so the file exists even when no
        // activity can receive it.
        Uri backupUri = MigrationHelper.getBackupUri(context);
        if (backupUri == null) {
            Logger.log("uri==null");
            showErrorDialog();
        } else {
            try {
                exportIntent.setData(backupUri);
                // The read grant lets the receiving app open the FileProvider URI without its own
                // access to the file.
                exportIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (MigrationHelper.canResolveIntent(context, exportIntent)) {
                    // Request code 10 is matched again in onActivityResult.
                    resultLauncher.startForResult(exportIntent, 10);
                } else {
                    failNoActivity();
                }
            } catch (Exception e) {
                Logger.logException(e);
                showErrorDialog();
            }
        }
    }

    private void showErrorDialog() {
        DialogFactory.showMessage(
                this.context,
                R.string.migrating_export_failed,
                R.string.error_unknown_plz_log)
                .show();
    }

    private void showSuccessDialog() {
        DialogFactory.showMessage(
                this.context,
                R.string.migrating_title,
                R.string.migrating_export_ok)
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10) {
            // Result codes other than OK and CANCELED fall through without any dialog.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    showSuccessDialog();
                    break;
                case Activity.RESULT_CANCELED:
                    Logger.log("Result=canceled");
                    showErrorDialog();
                    break;
            }
        }
    }
}
