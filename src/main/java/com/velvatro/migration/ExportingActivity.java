/*
 * Returns this app's backup to whoever started the activity for a result. It hosts ExportFragment,
 * which does the work and calls back into finishWithResult, showErrorDialog or cancelExport. Each
 * path ends the activity, either with RESULT_OK plus the URI or with RESULT_CANCELED.
 */
package com.velvatro.migration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.DialogFactory;

public class ExportingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Adding the fragment only on a fresh start avoids a second ExportFragment, and a second
        // export, when the system recreates the activity with its saved fragments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_main, new ExportFragment())
                    .commit();
        }
    }

    protected void cancelExport() {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void showErrorDialog() {
        ButtonDialog dialog = DialogFactory.showMessage(ExportingActivity.this, R.string.error_unknown_plz_log);
        // Cancel and finish happen only once the dialog is dismissed, so the user sees the message
        // first.
        dialog.setOnDismissListener(new ExportDismissListener(this));
        dialog.show();
    }


    protected void finishWithResult(Uri backupUri) {
        Intent result = new Intent();
        result.setData(backupUri);
        // The caller can open the FileProvider URI only through this read grant carried with the
        // result.
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        setResult(RESULT_OK, result);
        finish();
    }
}
