package com.velvatro.alarmclock.lib.startup;

import android.content.Context;
import android.view.View;

import com.velvatro.analytics.tracking.DialogCallback;
import com.velvatro.dialog.EulaDialog;

/**
 * The "see full details" link: opens the full policy over the dialog that asks for it.
 */
class EulaDetailsListener implements View.OnClickListener{
	private final Context c;
	private final DialogCallback callback;
	
	EulaDetailsListener(Context c, DialogCallback callback){
		this.c = c;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		new EulaDialog(c, callback).show();
	}
}
