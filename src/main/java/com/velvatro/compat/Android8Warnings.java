/*
 * Decides whether the one-time Android 8 start-problems notice is due and builds it as a list
 * dialog that cannot be cancelled.
 */
package com.velvatro.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.DialogFactory;

public class Android8Warnings {
	
	/**
	 * True only on API 26 to 28, and only while "and8_info_shown" is unset; prefs must not be
	 * null.
	 */
	public static boolean shouldShowAndroid8Warning(final SharedPreferences prefs) {
		return isAndroid8OrNewer()
				&& !CompatibilityChecks.isAndroid10OrNewer()
				&& !prefs.getBoolean("and8_info_shown", false);
	}
	
	private static boolean isAndroid8OrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}
	
	public static ButtonDialog createAndroid8Dialog(final Context context, final SharedPreferences prefs) {
		final ButtonDialog dialog = DialogFactory.showListDialog(context, R.string.important,
				R.array.android_8_start_problems_titles,
				R.array.android_8_start_problems_texts, 
				R.string.btn_ok, 0,
				new Android8InfoListener(prefs));
		
		// Because the dialog cannot be cancelled, it closes only through the OK button, which is
		// also where the shown flag gets stored.
		dialog.setCancelable(false);
		
		return dialog;
	}
}
