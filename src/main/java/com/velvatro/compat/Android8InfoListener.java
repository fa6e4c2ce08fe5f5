/*
 * Dialog button handler that dismisses the dialog on any button and then stores the
 * "and8_info_shown" flag, after which shouldShowAndroid8Warning returns false.
 */
package com.velvatro.compat;

import android.content.SharedPreferences;

import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class Android8InfoListener implements OnButtonClickListener {
	
	private final SharedPreferences preferences;
	
	Android8InfoListener(final SharedPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public void onButtonClick(ButtonDialog button_dialog, int button_id) {
		button_dialog.dismiss();
		
		// With null preferences the dialog only closes, and nothing is recorded.
		if(preferences != null) {
			preferences.edit().putBoolean("and8_info_shown", true).commit();
		}
	}

}
