/*
 * Button handler that opens the update options for the main activity when button id 0 is clicked,
 * and ignores every other id.
 */
package com.velvatro.compat;

import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;
import com.velvatro.migration.MigrationDialogs;

class DownloadVersionListener implements OnButtonClickListener {

	private final ActivityMain activity;
	
	DownloadVersionListener(final ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(ButtonDialog button_dialog, int button_id) {
		//noinspection StatementWithEmptyBody
		if(button_id != 0) {
		} else {
			// Reached only for button id 0.
			MigrationDialogs.openUpdateOptions(activity);
		}
	}

}
