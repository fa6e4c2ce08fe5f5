/*
 * Receives each ButtonDialog button click, along with the dialog and the button's index.
 */
package com.velvatro.dialog;

public interface OnButtonClickListener {
	public void onButtonClick(ButtonDialog dialog, int button);
}
