/*
 * Callable that PermissionHelper receives from ExportFragment; calling it reruns handleBackupUri
 * on that fragment and returns null, since only the side effect matters.
 */
package com.velvatro.migration;

import java.util.concurrent.Callable;

class ExportFragmentTask implements Callable<Void> {
    final ExportFragment fragment;

    ExportFragmentTask(ExportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void call() {
        return runTask();
    }

    public Void runTask() {
        fragment.handleBackupUri();
        return null;
    }
}
