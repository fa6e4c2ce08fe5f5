/*
 * Button handler for the update menu: index 0 launches the legacy app, index 1 starts export
 * through ActivityMain.startExport, and any other index does nothing.
 */
package com.velvatro.migration;

import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class UpdateMenuListener implements OnButtonClickListener {
    private final ActivityMain activity;

    UpdateMenuListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(ButtonDialog alertDialog, int button) {
        if (button==0) {
            MigrationHelper.openLegacyApp(activity);
        } else if (button==1) {
            activity.startExport();
        }
    }
}
