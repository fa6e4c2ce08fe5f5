/*
 * Application for the paid build, which sets isPaid after base creation and supplies
 * PolicyChangeHandler as its policy state.
 */
package com.velvatro.alarmclock.paid;

import android.content.SharedPreferences;

import com.velvatro.alarmclock.lib.ICWUApplication;
import com.velvatro.alarmclock.lib.startup.PolicyState;

public class ICWUApplicationPaid extends ICWUApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate, so code inside the base onCreate still sees the earlier value.
		isPaid = true;
	}

    @Override
    public PolicyState createPolicyState(SharedPreferences preferences) {
        return new PolicyChangeHandler(preferences);
    }
}
