/*
 * Reports the expanding and collapsing of an expandable view to CopyAlarmDialog's stats: expanding
 * sends WHAT_IS_COPIED_EXPANDED, and collapsing sends WHAT_IS_COPIED_COLLAPSED.
 */
package com.velvatro.dialog;

import com.velvatro.stats.events.DialogEvent;
import com.velvatro.views.ExpandStateListener;

class ExpandStateHandler implements ExpandStateListener {
	final CopyAlarmDialog target;

	ExpandStateHandler(CopyAlarmDialog target) {
		this.target = target;
	}

	@Override
	public void onExpanded() {
		target.stats(DialogEvent.WHAT_IS_COPIED_EXPANDED);
	}

	@Override
	public void onCollapsed() {
		target.stats(DialogEvent.WHAT_IS_COPIED_COLLAPSED);
		
	}
}
