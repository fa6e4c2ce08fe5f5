package com.velvatro.alarmclock.lib.startup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;
import com.velvatro.settings.Prefs;

/**
 * Button 0 opens the store page. Other buttons only close the dialog.
 */
class VoteListener implements OnButtonClickListener{
	private final Context c;
	
	VoteListener(Context c){
		this.c = c;
	}
	
	@Override
	public void onButtonClick(ButtonDialog d, int clickedId) {
		if(clickedId == 0){
			// Stored before the store page opens, so it is set even if leaving the app fails.
			Prefs.get(c).edit().putBoolean("voteShown", true).commit();
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(R.string.vote_link)));
			c.startActivity(i);
		}
	}
}
