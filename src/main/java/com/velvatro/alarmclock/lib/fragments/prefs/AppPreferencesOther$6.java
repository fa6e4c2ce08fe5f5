package com.velvatro.alarmclock.lib.fragments.prefs;

import java.util.concurrent.Callable;

/**
 * Runs performBackup after storage permission is granted; the result is always null.
 */
class AppPreferencesOther$6 implements Callable<Void> {
    final AppPreferencesOther owner;

    AppPreferencesOther$6(AppPreferencesOther appPreferencesOther) {
        owner = appPreferencesOther;
    }

    public Void call(){
        owner.performBackup();
        return null;
    }
}
