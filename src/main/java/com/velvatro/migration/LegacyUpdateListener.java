/*
 * Button handler for the legacy update dialog without a checkbox: index 0 opens the update
 * options, and every other index does nothing, leaving the prompt schedule untouched.
 */
package com.velvatro.migration;

import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class LegacyUpdateListener implements OnButtonClickListener {
    private final ActivityMain activity;

    LegacyUpdateListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(ButtonDialog alertDialog, int button) {
        if (button == 0) {
            MigrationDialogs.openUpdateOptions(activity);
        }
    }
}
