/*
 * Callable queued with the permission request; once storage access is granted, call() runs
 * performOldRestore on the advanced screen and returns null.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import java.util.concurrent.Callable;

class OldRestoreTask implements Callable<Void> {
    final AppPreferencesOtherAdvanced owner;

    OldRestoreTask(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public Void call(){
        owner.performOldRestore();
        return null;
    }
}
