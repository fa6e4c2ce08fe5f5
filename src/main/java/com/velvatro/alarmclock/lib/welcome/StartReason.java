package com.velvatro.alarmclock.lib.welcome;

/**
 * Why the start dialog is shown.
 */
public enum StartReason {
	NEW_INSTALL,
	APP_UPDATE,
	OTHER_START
}
