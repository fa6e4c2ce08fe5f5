/*
 * Callable queued with the permission request; once storage access is granted, call() runs
 * performSdcardRestore on the advanced screen and returns null.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import java.util.concurrent.Callable;

class SdcardRestoreTask implements Callable<Void> {
    final AppPreferencesOtherAdvanced owner;

    SdcardRestoreTask(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public Void call(){
        owner.performSdcardRestore();
        return null;
    }
}
