/*
 * Preference screen for backup, restore, rating, feedback and a link to the advanced screen.
 * onCreate loads the XML and attaches one small listener class to each entry. Each listener calls
 * back into a package-private method here. Backup and restore first check storage permission. If
 * it is missing, they queue a Callable task that reruns the same perform method once access is
 * granted. Both then show a file chooser dialog whose button listener does the actual work. The
 * static analytics tracker is shared with those listener classes and with
 * AppPreferencesOtherAdvanced, and it is released when this fragment closes or is destroyed.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.analytics.AppFlags;
import com.velvatro.analytics.tracking.AnalyticsEvent;
import com.velvatro.analytics.tracking.AnalyticsTracker;
import com.velvatro.analytics.tracking.DialogCallback;
import com.velvatro.dialog.DialogFactory;
import com.velvatro.dialog.EulaDialog;
import com.velvatro.logger.Logger;
import com.velvatro.permissions.PermissionRequest;
import com.velvatro.permissions.StoragePermissionRequest;
import com.velvatro.settings.Prefs;
import com.velvatro.views.FileChooserView;

import java.io.File;
import java.util.concurrent.Callable;

public class AppPreferencesOther extends BasePreferenceFragment {
    /**
     * Static so BackupSaveListener, RestoreChoiceListener and the advanced screen can reach it; it
     * stays null whenever tracking is disabled, so every use is null-checked.
     */
    protected static AnalyticsTracker analytics = null;
    private SharedPreferences prefs;
    Context context;

    public static AnalyticsTracker getAnalytics(){
        return analytics;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        prefs = Prefs.get(context);

        // A new tracker is created on each onCreate only when tracking is enabled; otherwise the
        // static keeps whatever value it already had, null after a release.
        if (AppFlags.isTrackingEnabled())
            analytics = new AnalyticsTracker();

        //get the preferences from XML
        try {
            addPreferencesFromResource(R.xml.app_preferences_other);
            // All lookups share one try block, so if any step throws, the exception is logged and
            // the listeners after it stay unattached.
            findPreference(getString(R.string.eula_button_key)).setOnPreferenceClickListener(new FeedbackClickListener(this));
            findPreference(getString(R.string.backup_save_key)).setOnPreferenceClickListener(new BackupClickListener(this));
            findPreference(getString(R.string.backup_load_key)).setOnPreferenceClickListener(new RestoreClickListener(this));
            findPreference(getString(R.string.vote_button_key)).setOnPreferenceClickListener(new VoteClickListener(this));
            findPreference("advanced").setOnPreferenceClickListener(new AdvancedClickListener(this));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected PermissionRequest getPermissionRequest(){
        // Creates the storage permission request lazily in the inherited field, so the base
        // getPermissionRequest returns the same instance on later calls.
        if (permissionRequest==null) permissionRequest = new StoragePermissionRequest(this, null);
        return super.getPermissionRequest();
    }

    //BACKUP SAVE

    final void startBackup(){
        //run right away when storage access is granted, otherwise ask for it first
        if (StoragePermissionRequest.isGranted(context)){
            performBackup();
        } else {
            // Without access, the request is armed with a BackupTask whose call() runs
            // performBackup once the permission is granted.
            getPermissionRequest().onGranted(createBackupCallable()).request();
        }
    }


    private Callable createBackupCallable() {
        return new BackupTask(this);
    }

    final void performBackup(){
        if (analytics!=null) analytics.track(AnalyticsEvent.BACKUP_OPENNED);

        // checkStorage yields an error text to show, or null when storage can be used; the chooser
        // is only built on null.
        String err = BackupManager.checkStorage(context);
        if (err != null){
            DialogFactory.showMessage(context, err).show();
            return;
        }

        //try to open a file chooser in the app folder
        File sd = Environment.getExternalStorageDirectory();
        String defaultPath = new File(sd, getActivity().getString(R.string.app_folder)).getAbsolutePath();
        // Save chooser starting in the app folder on external storage, with backup.icwu_bak as the
        // suggested file name; a null chooser is reported as unmounted external storage.
        FileChooserView picker = FileChooserView.createSaveChooser(context, defaultPath, "backup.icwu_bak");
        if (picker == null){
            DialogFactory.showMessage(context, R.string.error_external_notmounted).show();
            return;
        }
        // The picker is handed to BackupSaveListener so that, when the dialog button is pressed,
        // it can read the chosen path and write the backup there.
        DialogFactory.showCustom(context, R.string.backup_save_dialog_title, picker, new BackupSaveListener(this, picker)).show();
    }

    //BACKUP RESTORE

    final void startRestore(){
        if (StoragePermissionRequest.isGranted(context)){
            performRestore();
        } else {
            getPermissionRequest().onGranted(createRestoreCallable()).request();
        }
    }

    private Callable createRestoreCallable() {
        return new RestoreTask(this);
    }

    final void performRestore(){
        if (analytics!=null) analytics.track(AnalyticsEvent.RESTORE_OPENNED);

        //try to open a file chooser in the app folder
        File sd = Environment.getExternalStorageDirectory();
        String defaultPath = new File(sd, getActivity().getString(R.string.app_folder)).getAbsolutePath();
        // Restore does not run the checkStorage step that backup runs; only a null chooser stops
        // the flow before the dialog.
        FileChooserView picker = FileChooserView.createOpenChooser(getActivity(), defaultPath, null, null);
        if (picker == null){
            DialogFactory.showMessage(context, R.string.error_external_notmounted).show();
            return;
        }

        // RestoreOpenListener opens the chosen file, reads its header and then asks whether to
        // clear existing data.
        DialogFactory.showCustom(context, R.string.backup_load_dialog_title, picker, new RestoreOpenListener(this, picker)).show();
    }

    final void restartApp(){
        // commit writes the mainUp flag synchronously, so it is stored before the two back presses
        // leave the screen.
        Prefs.get(context).edit().putBoolean("mainUp", true).commit();
        Activity activity = getActivity();
        activity.onBackPressed();
        activity.onBackPressed();
    }

    final void openVotePage(){
        // voteShown is recorded before the link opens, and the tracking event is sent only after
        // startActivity returns.
        prefs.edit().putBoolean("voteShown", true).commit();
        String url = getString(R.string.vote_link);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
        if (analytics!=null) analytics.track(AnalyticsEvent.VOTE_OPENNED);
    }

    final void showFeedbackDialog(){
        DialogCallback callback = null;
        // DialogCallback is only attached when tracking is enabled; otherwise the EULA dialog gets
        // a null callback.
        if (AppFlags.isTrackingEnabled()) callback = new DialogCallback(1);
        new EulaDialog(context, callback).show();
    }

    @Override
    public void onDestroy() {
        // Release and null together, so whichever of onDestroy and onClose runs second finds null
        // and does not release again.
        if (analytics !=null) {
            analytics.release();
            analytics = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onClose() {
        // Same release as onDestroy, so closing the screen also frees the shared tracker.
        if (analytics!=null) {
            analytics.release();
            analytics = null;
        }

        return super.onClose();
    }
}
