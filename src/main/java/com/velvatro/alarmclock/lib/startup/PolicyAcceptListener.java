/*
 * Records a press of the button with id 0 into a one-element array shared with
 * PolicyDismissHandler, which reads it when the dialog closes; any other button leaves the stored
 * false in place.
 */
package com.velvatro.alarmclock.lib.startup;

import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class PolicyAcceptListener implements OnButtonClickListener{
	private final boolean[] accepted;
	
	PolicyAcceptListener(boolean[] accepted){
		this.accepted = accepted;
	}
	
	@Override
	public void onButtonClick(ButtonDialog d, int clickedId) {
		if(clickedId == 0){
			accepted[0] = true;
		}
	}
}
