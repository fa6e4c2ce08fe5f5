/*
 * Handles one ButtonDialog button: reports its fixed index to the dialog's listener, if one is
 * set, then dismisses the dialog unless dismissal on click is turned off.
 */
package com.velvatro.dialog;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final ButtonDialog dialog;
	private final int buttonIndex;

	ButtonClickListener(ButtonDialog dialog, int buttonIndex) {
		this.dialog = dialog;
		this.buttonIndex = buttonIndex;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onButtonClick(dialog, buttonIndex);
		}
		// This flag is read after the listener returns, so a listener that calls
		// setDismissOnClick(false) keeps the dialog open on this same click.
		if (dialog.dismissOnClick) {
			dialog.dismiss();
		}
	}
}
