/*
 * Advanced preference screen, opened from AppPreferencesOther. It offers a changelog dialog, a
 * restore from the old backup format, a restore of files from the SD card, and migration export
 * and import. The old and SD card restores follow the same pattern as the parent screen: check
 * storage permission, or queue a Callable task that reruns the perform method once access is
 * granted. The migrators are created lazily and kept in fields, because activity results come back
 * through onActivityResult. This class also serves as their ResultLauncher, so they can start
 * activities for a result through it.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.analytics.tracking.AnalyticsEvent;
import com.velvatro.analytics.tracking.AnalyticsTracker;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.logger.Logger;
import com.velvatro.migration.ExportMigrator;
import com.velvatro.migration.ImportMigrator;
import com.velvatro.migration.ResultLauncher;
import com.velvatro.permissions.PermissionRequest;
import com.velvatro.permissions.StoragePermissionRequest;
import com.velvatro.settings.PreferenceCleaner;
import com.velvatro.settings.Prefs;

import java.util.concurrent.Callable;

public class AppPreferencesOtherAdvanced extends BasePreferenceFragment
    implements ResultLauncher {
    Context context;
    SharedPreferences prefs;
    /**
     * Not a tracker of its own: it is a copy of the parent screen's static reference, taken in
     * onCreate.
     */
    AnalyticsTracker analytics;

    /**
     * Kept after first use so onActivityResult can forward results to the same instance that
     * started the activity.
     */
    private ExportMigrator migrationExporter = null;
    private ImportMigrator migrationImporter = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        prefs = Prefs.get(context);
        // Null when tracking is disabled or the parent screen has already released its tracker;
        // ADVANCED_OPENNED is sent once for each onCreate.
        analytics = AppPreferencesOther.getAnalytics();
        if (analytics != null) analytics.track(AnalyticsEvent.ADVANCED_OPENNED);

        //get the preferences from XML
        try {
            // One try block covers every lookup, so a throw part-way is logged and the listeners
            // after it stay unattached.
            addPreferencesFromResource(R.xml.app_preferences_other_adv);
            findPreference(getString(R.string.changelog_button_key)).setOnPreferenceClickListener(new ChangelogClickListener(this));
            findPreference(getString(R.string.migrate_export_key)).setOnPreferenceClickListener(new MigrationExportClickListener(this));
            findPreference(getString(R.string.migrate_import_key)).setOnPreferenceClickListener(new MigrationImportClickListener(this));
            findPreference(getString(R.string.backup_load_old_key)).setOnPreferenceClickListener(new OldRestoreClickListener(this));
            findPreference(getString(R.string.sdcard_files_key)).setOnPreferenceClickListener(new SdcardRestoreClickListener(this));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected PermissionRequest getPermissionRequest(){
        // Lazily stores a single storage permission request in the inherited field, so the base
        // getter reuses it.
        if (permissionRequest==null) permissionRequest = new StoragePermissionRequest(this, null);
        return super.getPermissionRequest();
    }

    //BACKUP (OLD) RESTORE

    final void startOldRestore(){
        if (StoragePermissionRequest.isGranted(context)){
            performOldRestore();
        } else {
            // Without access, an OldRestoreTask is queued so performOldRestore runs once the
            // permission is granted.
            getPermissionRequest().onGranted(createOldRestoreCallable()).request();
        }
    }


    private Callable createOldRestoreCallable() {
        return new OldRestoreTask(this);
    }

    final void performOldRestore(){
        if (analytics!=null) analytics.track(AnalyticsEvent.RESTORE_OLD_USED);

        // A non-null result is an error text to show; the choice dialog is only offered when
        // storage can be used.
        String err = BackupManager.checkStorage(context);
        if (err != null){
            DialogFactory.showMessage(context, err).show();
            return;
        }

        //ask for clearing
        DialogFactory.showFiveButtons(context, R.string.backup_load_over_title, R.string.backup_load_over_message, R.string.btn_yes, R.string.btn_no, R.string.btn_cancel, new OldRestoreChoiceListener(this)).show();
    }

    /**
     * Three back presses, one more than AppPreferencesOther.restartApp, since this screen is
     * opened from that one; the flag is committed synchronously first.
     */
    final void restartApp(){
        Prefs.get(context).edit().putBoolean("mainUp", true).commit();
        Activity activity = getActivity();
        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
    }

    //SDCARD RESTORE
    final void startSdcardRestore(){
        if (StoragePermissionRequest.isGranted(context)) {
            performSdcardRestore();
        } else {
            getPermissionRequest().onGranted(createSdcardRestoreCallable()).request();
        }
    }


    private Callable createSdcardRestoreCallable() {
        return new SdcardRestoreTask(this);
    }

    final void performSdcardRestore(){
        if (analytics!=null) analytics.track(AnalyticsEvent.RESTORE_SDCARD_USED);

        String err = BackupManager.checkStorage(context);
        // On a storage error only the message is shown and no files are touched.
        if (err != null)
            DialogFactory.showMessage(context, err).show();
        else {
            // restoreFiles reports success as a boolean; only then is the restored marker saved in
            // prefs, and the message is chosen from the same flag.
            boolean success = PreferenceCleaner.restoreFiles(context, prefs);
            if (success) PreferenceCleaner.setRestored(prefs, true);
            DialogFactory.showMessage(context, success ? R.string.backup_load_ok : R.string.backup_load_error).show();
        }
    }

    //MISC

    final void showChangelog(){
        if (analytics!=null) analytics.track(AnalyticsEvent.SHOW_CHANGELOG_PRESSED);

        // Pairs the changes_titles array with changes_texts under the changelog title, with a
        // single OK button.
        DialogFactory.showListDialog(context, R.string.changelog_dialog_title, R.array.changes_titles, R.string.version, R.array.changes_texts, R.string.btn_ok, 0, null).show();
    }


    //MIGRATIONS

    final void startMigrationExport(){
        // Created on first use with the activity and this fragment as ResultLauncher, then reused
        // on later taps.
        if (migrationExporter ==null) migrationExporter = new ExportMigrator(getActivity(), this);
        migrationExporter.start();
    }

    final void startMigrationImport(){
        // Same lazy creation as the exporter, kept separately so the two migrators do not share
        // state.
        if (migrationImporter ==null) migrationImporter = new ImportMigrator(getActivity(), this);
        migrationImporter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to each migrator that has been created, with no filtering by
        // request code here, before the base class sees it.
        if (migrationExporter !=null) migrationExporter.onActivityResult(requestCode, resultCode, data);
        if (migrationImporter !=null) migrationImporter.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        // Lets the migrators launch an activity through this fragment, so its result returns to
        // onActivityResult above.
        startActivityForResult(intent, requestCode);
    }
}
