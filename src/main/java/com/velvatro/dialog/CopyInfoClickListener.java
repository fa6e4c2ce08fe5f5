/*
 * On click, builds and shows an OK-button message dialog with the copy info text in the target's
 * context, then records DialogEvent.INFO_OPENNED through the target's stats.
 */
package com.velvatro.dialog;

import android.view.View;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.stats.events.DialogEvent;

class CopyInfoClickListener implements View.OnClickListener {
	final CopyAlarmDialog target;

	CopyInfoClickListener(CopyAlarmDialog target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		DialogFactory.showMessage(target.context, R.string.alarmdialog_copy_info).show();
		target.stats(DialogEvent.INFO_OPENNED);
	}
}
