package com.velvatro.alarmclock.lib.fragments.prefs;

import java.util.concurrent.Callable;

/**
 * Runs performSdcardRestore after storage permission is granted; the result is always null.
 */
class AppPreferencesOtherAdvanced$8 implements Callable<Void> {
    final AppPreferencesOtherAdvanced owner;

    AppPreferencesOtherAdvanced$8(AppPreferencesOtherAdvanced appPreferencesOtherAdvanced) {
        owner = appPreferencesOtherAdvanced;
    }

    public Void call(){
        owner.performSdcardRestore();
        return null;
    }
}
