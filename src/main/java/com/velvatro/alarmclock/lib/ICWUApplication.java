package com.velvatro.alarmclock.lib;

import android.app.Application;
import android.content.SharedPreferences;

import com.velvatro.alarmclock.lib.startup.PolicyState;
import com.velvatro.analytics.AppFlags;

/**
 * The application of the free edition. ICWUApplicationPaid extends it for the paid edition.
 */
public class ICWUApplication extends Application {
	/**
	 * True in the paid edition: ICWUApplicationPaid sets it after this class's onCreate.
	 */
	public static boolean isPaid;

	@Override
	public void onCreate() {
		super.onCreate();
		// This class is the free edition.
		isPaid = false;
		AppFlags.init(this);
	}

	/**
	 * The policy state that ActivityMain passes to the startup dialogs.
	 */
	public PolicyState createPolicyState(SharedPreferences prefs) {
		return new PolicyState(prefs);
	}
}
