package com.velvatro.analytics.tracking;

/**
 * Records what happens to one tracked dialog: 1 the policy from the settings, 2 the policy at the
 * start, 3 the policy changes.
 */
public class DialogCallback {
	private final int dialogId;

	public DialogCallback(int dialogId) {
		this.dialogId = dialogId;
	}

	public void onShown() {
		record("shown");
	}

	public void onDismissed() {
		record("dismissed");
	}

	public void onPolicyLinkOpened() {
		record("policy link opened");
	}

	public void onPolicyLinkReturned() {
		record("policy link returned");
	}

	public void onAccepted() {
		record("accepted");
	}

	public void onDeclined() {
		record("declined");
	}

	private void record(String what) {
		AnalyticsTracker.record("dialog " + dialogId + " " + what);
	}
}
