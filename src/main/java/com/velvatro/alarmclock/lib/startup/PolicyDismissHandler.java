/*
 * Decides what happens when a policy or privacy-change dialog closes, using the flag that
 * PolicyAcceptListener set. On decline it notifies the tracker if there is one, calls
 * AlarmDatabase.update with the "enabled" column set to "0", syncs playlists, shows the failure
 * text and exits the app. On accept it notifies the tracker, stores acceptance and re-enters
 * showPendingDialogs with the same flags. acceptPolicy must run first, because it clears the
 * needsAcceptance and hasChanges state that would otherwise bring the same dialog back.
 */
package com.velvatro.alarmclock.lib.startup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.velvatro.alarmclock.lib.PlaylistSync;
import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.analytics.tracking.DialogCallback;

class PolicyDismissHandler implements DialogInterface.OnDismissListener{
	private final boolean[] accepted;
	private final DialogCallback anal;
	private final Context c;
	private final String failtxt;
	private final PolicyState policyState;
	private final SharedPreferences prefs;
	private final int flags;
	
	PolicyDismissHandler(boolean[] accepted, DialogCallback anal, Context c,
			String failtxt, PolicyState policyState, SharedPreferences prefs,
			int flags){
		this.accepted = accepted;
		this.anal = anal;
		this.c = c;
		this.failtxt = failtxt;
		this.policyState = policyState;
		this.prefs = prefs;
		this.flags = flags;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(!accepted[0]){
			if(anal != null)
				anal.onDeclined();
			
			AlarmDatabase ad = AlarmDatabase.getInstance(c);
			ad.update(null, new String[]{"enabled"}, new String[]{"0"});
			PlaylistSync.sync(c, ad);
			
			Toast.makeText(c, failtxt, Toast.LENGTH_LONG).show();
			ActivityMain.exit();
		}else{
			if(anal != null)
				anal.onAccepted();
			
			policyState.acceptPolicy();
			
			PolicyDialogs.showPendingDialogs(c, prefs, flags, policyState);
		}
	}
	
}
