/*
 * Keeps the flags left after the closing dialog's bit was cleared and, on dismiss, passes them
 * back to showPendingDialogs, so each startup dialog leads to the next one.
 */
package com.velvatro.alarmclock.lib.startup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class PolicyDismissListener implements DialogInterface.OnDismissListener{
	private final Context c;
	private final SharedPreferences prefs;
	private final int flags;
	private final PolicyState policyState;
	
	PolicyDismissListener(Context c, SharedPreferences prefs, int flags, PolicyState policyState){
		this.c = c;
		this.prefs = prefs;
		this.flags = flags;
		this.policyState = policyState;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		PolicyDialogs.showPendingDialogs(c, prefs, flags, policyState);
	}
}
