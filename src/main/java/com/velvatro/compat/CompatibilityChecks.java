/*
 * Holds API-level checks for Android 9 and 10, plus a factory for the not-supported dialog.
 */
package com.velvatro.compat;

import android.os.Build;

import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.DialogFactory;

public class CompatibilityChecks {
	
	public static boolean isAndroid10OrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}
	
	public static boolean isAndroid9OrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}
	
	/**
	 * DownloadVersionListener acts only on button id 0 and does nothing for any other button.
	 */
	public static ButtonDialog createNotSupportedDialog(final ActivityMain main) {
		return DialogFactory.showThreeButtonsNoCancel(main,
				R.string.compatibility_not_supported_title,
				main.getString(R.string.compatibility_not_supported_text),
				R.string.download_new_version, R.string.btn_cancel,
				new DownloadVersionListener(main));
	}
}
