/*
 * Receives ButtonDialog window focus changes after the dialog's own focus handling has run.
 */
package com.velvatro.dialog;

public interface OnWindowFocusListener {
	public void onFocusChanged(boolean hasFocus);
}
