/*
 * Policy state that, when upgrading from a version below 75, marks changes and adds the general
 * policy change before the base upgrade steps run.
 */
package com.velvatro.alarmclock.paid;

import android.content.SharedPreferences;

import com.velvatro.alarmclock.lib.startup.PolicyState;

public class PolicyChangeHandler extends PolicyState {

    public PolicyChangeHandler(SharedPreferences p_mainSP) {
        super(p_mainSP);
    }

    @Override
    protected void upgradeFromVersion(int oldVersion) {
        if(oldVersion < 75) {
            hasChanges = true;
            addChange(R.string.policy_change_general);
        }

        super.upgradeFromVersion(oldVersion);
    }
}
