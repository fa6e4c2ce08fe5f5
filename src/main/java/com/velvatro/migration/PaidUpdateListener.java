/*
 * Button handler for the paid update dialog: index 0 opens the update options through
 * MigrationDialogs.openUpdateOptions, and any other index does nothing.
 */
package com.velvatro.migration;

import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class PaidUpdateListener implements OnButtonClickListener {
    private final ActivityMain activity;

    PaidUpdateListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(ButtonDialog alertDialog, int button) {
        if (button == 0) {
            MigrationDialogs.openUpdateOptions(activity);
        }
    }
}
