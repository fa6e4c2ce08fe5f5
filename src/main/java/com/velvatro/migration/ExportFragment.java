/*
 * Runs the export step inside ExportingActivity. When storage permission is already granted, it
 * writes the backup at once. Otherwise it asks for permission through a PermissionHelper whose
 * task re-enters handleBackupUri after a grant. The outcome goes back to the activity as a URI
 * result, an error dialog or a cancel. The permission answer reaches the helper only through this
 * fragment's onRequestPermissionsResult.
 */
package com.velvatro.migration;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.logger.Logger;
import com.velvatro.permissions.PermissionHelper;
import com.velvatro.permissions.PermissionListener;

import java.util.concurrent.Callable;

public class ExportFragment extends Fragment implements PermissionListener {
    private Context context;
    private PermissionHelper permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Called from onCreate, so the export begins as soon as the fragment is added, before any
        // view exists.
        startWithPermission();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exporting_activity, container, false);
    }

    public void startWithPermission() {
        if (PermissionHelper.isGranted(context)) {
            handleBackupUri();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Package-visible so ExportFragmentTask can call it after a grant; a null URI from
     * getBackupUri means the backup could not be written.
     */
    final void handleBackupUri() {
        Uri backupUri = MigrationHelper.getBackupUri(context);
        if (backupUri == null) {
            ((ExportingActivity) getActivity()).showErrorDialog();
        } else {
            ((ExportingActivity) getActivity()).finishWithResult(backupUri);
        }
    }

    private void requestStoragePermission() {
        // Kept in a field because onRequestPermissionsResult needs this same helper to check and
        // forward the answer.
        permissionHelper = new PermissionHelper(this, createTask());
        permissionHelper.setListener(this);
        permissionHelper.request();
    }

    private Callable createTask() {
        return new ExportFragmentTask(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // The helper is null when permission was already granted in onCreate; only codes for
            // which handlesRequest returns true are forwarded.
            if (permissionHelper != null && permissionHelper.handlesRequest(requestCode)) {
                permissionHelper.onRequestPermissionsResult(permissions, grantResults);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed; no result, dialog or finish follows it.
            Logger.warn(e);
        }
    }

    @Override
    public void onPermissionDenied() {
        ((ExportingActivity) getActivity()).cancelExport();
    }
}
