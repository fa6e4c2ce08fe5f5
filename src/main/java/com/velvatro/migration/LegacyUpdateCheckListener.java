/*
 * Handles the legacy-update dialog that carries a don't-show-again checkbox. Index 0 opens the
 * update options and ignores the box. Any other index, when the box is ticked, stores the disabled
 * value in the default shared preferences through MigrationHelper.disableUpdatePrompt.
 */
package com.velvatro.migration;

import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class LegacyUpdateCheckListener implements OnButtonClickListener {
    private final ActivityMain activity;
    private final CheckBox checkBox;

    LegacyUpdateCheckListener(ActivityMain activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onButtonClick(ButtonDialog alertDialog, int button) {
        if (button == 0) {
            MigrationDialogs.openUpdateOptions(activity);
        } else if (checkBox.isChecked()) {
            MigrationHelper.disableUpdatePrompt(PreferenceManager.getDefaultSharedPreferences(activity));
        }
    }
}
