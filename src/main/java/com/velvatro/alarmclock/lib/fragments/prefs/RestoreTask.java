/*
 * Callable queued with the permission request; once storage access is granted, call() runs
 * performRestore on the owning screen and returns null.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import java.util.concurrent.Callable;

class RestoreTask implements Callable<Void> {
    final AppPreferencesOther owner;

    RestoreTask(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public Void call(){
        owner.performRestore();
        return null;
    }
}
