/*
 * Handles the welcome dialog shown when the legacy package is installed: index 0 starts the import
 * through ActivityMain.startImport, and any other index does nothing.
 */
package com.velvatro.migration;

import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class LegacyWelcomeListener implements OnButtonClickListener {
    private final ActivityMain activity;

    LegacyWelcomeListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(ButtonDialog alertDialog, int button) {
        if (button == 0) {
            activity.startImport();
        }
    }
}
