/*
 * Callable that PermissionHelper receives from ExportMigrator; calling it reruns startExportFlow
 * after permission is granted and returns null, since only the side effect matters.
 */
package com.velvatro.migration;

import java.util.concurrent.Callable;

class ExportStartTask implements Callable<Void> {
    final ExportMigrator exporter;

    ExportStartTask(ExportMigrator exporter) {
        this.exporter = exporter;
    }

    @Override
    public Void call() {
        return runExport();
    }

    public Void runExport() {
        exporter.startExportFlow();
        return null;
    }
}
