/*
 * Handler for the import-success dialog: whichever button index arrives, it calls
 * ImportMigrator.openMainActivity.
 */
package com.velvatro.migration;

import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class ImportDoneListener implements OnButtonClickListener {
    final ImportMigrator importer;

    ImportDoneListener(ImportMigrator importer) {
        this.importer = importer;
    }

    @Override
    public void onButtonClick(ButtonDialog alertDialog, int button) {
        importer.openMainActivity();
    }
}
