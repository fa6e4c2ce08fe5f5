package com.velvatro.analytics;

/**
 * Turns usage tracking on and off, as the analytics setting changes.
 */
public class AnalyticsSwitch {
	public static void enable() {
		AppFlags.analyticsOn = true;
	}

	public static void disable() {
		AppFlags.analyticsOn = false;
	}
}
