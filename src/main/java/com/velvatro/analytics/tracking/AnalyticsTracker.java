package com.velvatro.analytics.tracking;

import com.velvatro.analytics.AppFlags;
import com.velvatro.logger.Logger;

/**
 * Records usage events in the app's log while tracking is on. No analytics service is named by
 * the app, so nothing is sent anywhere.
 */
public class AnalyticsTracker {
	private boolean released = false;

	public void track(AnalyticsEvent event) {
		if (!released) {
			record("event " + event);
		}
	}

	/**
	 * A released tracker records nothing more.
	 */
	public void release() {
		released = true;
	}

	public static void onChangelogShown() {
		record("changelog shown");
	}

	public static void onChangelogSkipped() {
		record("changelog skipped");
	}

	static void record(String what) {
		if (AppFlags.isTrackingEnabled()) {
			Logger.log("analytics: " + what);
		}
	}
}
