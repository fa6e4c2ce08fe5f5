/*
 * Callable queued with the permission request; once storage access is granted, call() runs
 * performBackup on the owning screen and returns null.
 */
package com.velvatro.alarmclock.lib.fragments.prefs;

import java.util.concurrent.Callable;

class BackupTask implements Callable<Void> {
    final AppPreferencesOther owner;

    BackupTask(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public Void call(){
        owner.performBackup();
        return null;
    }
}
