/*
 * Forwards any click on its view to CopyAlarmDialog.onActionClick, ignoring the view that was
 * clicked.
 */
package com.velvatro.dialog;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final CopyAlarmDialog target;

	ActionClickListener(CopyAlarmDialog target) {
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		target.onActionClick();
	}
}
