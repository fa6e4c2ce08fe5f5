package com.velvatro.alarmclock.lib.fragments.prefs;

import java.util.concurrent.Callable;

/**
 * Runs performOldRestore after storage permission is granted; the result is always null.
 */
class AppPreferencesOtherAdvanced$6 implements Callable<Void> {
    final AppPreferencesOtherAdvanced owner;

    AppPreferencesOtherAdvanced$6(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public Void call(){
        owner.performOldRestore();
        return null;
    }
}
