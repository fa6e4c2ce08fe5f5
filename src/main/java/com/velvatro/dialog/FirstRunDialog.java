package com.velvatro.dialog;

import android.content.Context;

import com.velvatro.alarmclock.lib.R;

/**
 * The message of the first start.
 */
public class FirstRunDialog {

	/**
	 * With showSdcard the sdcard info is added to the text, so no separate dialog is needed.
	 */
	public static ButtonDialog create(Context c, boolean showSdcard) {
		String text = c.getString(R.string.first_run_text);
		if (showSdcard) {
			text += "\n\n" + c.getString(R.string.sdcard_text);
		}
		return DialogFactory.showMessage(c, c.getString(R.string.first_run_title), text);
	}
}
