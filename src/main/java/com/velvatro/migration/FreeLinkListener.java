/*
 * Button handler for the error-with-download dialog: index 0 opens the free_link page through
 * MigrationDialogs.openFreeLink, and every other index does nothing.
 */
package com.velvatro.migration;

import android.content.Context;

import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.OnButtonClickListener;

class FreeLinkListener implements OnButtonClickListener {
    private final Context context;

    FreeLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onButtonClick(ButtonDialog alertDialog, int button) {
        if (button == 0) {
            MigrationDialogs.openFreeLink(context);
        }
    }
}
