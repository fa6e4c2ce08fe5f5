/*
 * Forwards a click to CopyAlarmDialog.selectItem with the index fixed at construction, so each
 * item's view needs its own instance.
 */
package com.velvatro.dialog;

import android.view.View;

class IndexedClickListener implements View.OnClickListener {
	final CopyAlarmDialog target;
	private final int index;

	IndexedClickListener(CopyAlarmDialog target, int index) {
		this.target = target;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		target.selectItem(index);
	}
}
