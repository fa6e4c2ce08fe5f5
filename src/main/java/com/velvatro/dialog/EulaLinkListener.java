/*
 * Forwards a click on the privacy link text to EulaDialog.openPolicyLink, ignoring the view.
 */
package com.velvatro.dialog;

import android.view.View;

class EulaLinkListener implements View.OnClickListener {
	final EulaDialog dialog;

	EulaLinkListener(EulaDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.openPolicyLink();
	}
}
