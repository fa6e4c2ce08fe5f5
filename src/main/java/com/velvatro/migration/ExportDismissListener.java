/*
 * Ends the hosting ExportingActivity with RESULT_CANCELED whenever the dialog it is attached to is
 * dismissed, however the dismissal happens.
 */
package com.velvatro.migration;

import android.app.Activity;
import android.content.DialogInterface;

class ExportDismissListener implements DialogInterface.OnDismissListener {
    final ExportingActivity activity;

    ExportDismissListener(ExportingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
