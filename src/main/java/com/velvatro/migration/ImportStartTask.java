/*
 * Callable that PermissionHelper receives from ImportMigrator; calling it reruns startImportFlow
 * after permission is granted and returns null, since only the side effect matters.
 */
package com.velvatro.migration;

import java.util.concurrent.Callable;

class ImportStartTask implements Callable<Void> {
    final ImportMigrator importer;

    ImportStartTask(ImportMigrator importer) {
        this.importer = importer;
    }

    @Override
    public Void call() {
        return runImport();
    }

    public Void runImport() {
        importer.startImportFlow();
        return null;
    }
}
