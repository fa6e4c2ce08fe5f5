/*
 * Builds the migration dialogs and wires each to a button listener, which calls back into these
 * methods, MigrationHelper or ActivityMain. createUpdateDialog picks the paid update text or the
 * legacy welcome text by ICWUApplication.isPaid. The update prompts lead to openUpdateOptions,
 * which offers open-or-export when the legacy package is installed and otherwise opens the
 * download link. The create methods return the dialog without calling show, leaving that to the
 * caller.
 */
package com.velvatro.migration;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.alarmclock.lib.ICWUApplication;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.dialog.ButtonDialog;
import com.velvatro.dialog.DialogFactory;

public class MigrationDialogs {

    public static ButtonDialog createUpdateDialog(ActivityMain activity) {
        // Paid builds get the paid text whether or not the legacy package is installed.
        if (ICWUApplication.isPaid) {
            return createPaidUpdateDialog(activity);
        } else {
            return createLegacyWelcomeDialog(activity);
        }
    }

    private static ButtonDialog createPaidUpdateDialog(ActivityMain activity) {
        final String text1 = activity.getString(R.string.paid_updated_text);
        final String text2 = activity.getString(R.string.paid_install_new);
        String message = text1 + "\n\n" + text2;
        return DialogFactory.showThreeButtonsNoCancel(
                activity,
                R.string.migrating_title,
                message,
                R.string.download_new_version,
                R.string.btn_cancel,
                new PaidUpdateListener(activity));
    }

    private static ButtonDialog createLegacyWelcomeDialog(ActivityMain activity) {
        ButtonDialog dialog;
        // The import button is offered only when the legacy package is present to answer the
        // import request; otherwise a plain info message appears.
        if (MigrationHelper.isLegacyAppInstalled(activity)) {
            final String text1 = activity.getString(R.string.legacy_welcome_info);
            final String text2 = activity.getString(R.string.legacy_detected_new);
            final String message = text1 + "\n\n" + text2;
            dialog = DialogFactory.showThreeButtonsNoCancel(
                    activity,
                    R.string.migrating_title,
                    message,
                    R.string.migrating_import_title,
                    R.string.btn_cancel,
                    new LegacyWelcomeListener(activity)
            );
        } else {
            dialog = DialogFactory.showMessage(
                    activity,
                    R.string.app_name,
                    R.string.legacy_welcome_info);
        }
        return dialog;
    }

    public static void showLegacyUpdateDialog(ActivityMain activity) {
        // Shown here at once, unlike the create methods; LegacyUpdateListener acts only on index
        // 0.
        DialogFactory.showFourButtons(
                activity,
                R.string.legacy_update_title,
                R.string.legacy_update_text,
                R.string.btn_yes,
                R.string.btn_cancel,
                new LegacyUpdateListener(activity)
        ).show();
    }

    public static ButtonDialog createLegacyUpdateCheckDialog(ActivityMain activity) {
        // The layout is built in code with the text above the checkbox; the same CheckBox goes to
        // the listener, which reads its state when a button is pressed.
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(R.string.legacy_update_text);
        ll.addView(text);
        CheckBox checkBox = new CheckBox(activity);
        // Reuses the battery_optim_dont_show_again string as the checkbox label.
        checkBox.setText(R.string.battery_optim_dont_show_again);
        ll.addView(checkBox);

        return DialogFactory.showCustomThreeButtons(
                activity,
                R.string.legacy_update_title,
                ll,
                R.string.btn_yes,
                R.string.btn_no,
                new LegacyUpdateCheckListener(activity, checkBox)
        );
    }

    public static void openUpdateOptions(ActivityMain activity) {
        // Opening and exporting both need the legacy package, so without it only the download link
        // remains.
        if (MigrationHelper.isLegacyAppInstalled(activity)) {
            showUpdateMenu(activity);
        } else {
            openFreeLink(activity);
        }
    }

    private static void showUpdateMenu(ActivityMain activity) {
        // UpdateMenuListener maps index 0 to opening the legacy app and index 1 to export; other
        // indexes do nothing.
        DialogFactory.showFiveButtonsNoCancel(
                activity,
                R.string.update_app_menu,
                R.string.legacy_update_is_present,
                R.string.legacy_update_open_new,
                R.string.legacy_update_export,
                R.string.btn_cancel,
                new UpdateMenuListener(activity)
        ).show();
    }

    public static void showErrorWithDownloadDialog(Context context, int titleId, int messageId) {
        // The download prompt is appended after a blank line to the caller's message;
        // FreeLinkListener opens the link only for index 0.
        DialogFactory.showThreeButtons(
                context,
                titleId,
                context.getString(messageId) + "\n\n" + context.getString(R.string.download_new_version),
                R.string.btn_ok,
                R.string.btn_cancel,
                new FreeLinkListener(context)
        ).show();
    }

    static void openFreeLink(Context context) {
        final String freeLink = context.getString(R.string.free_link);
        // ACTION_VIEW on the parsed link lets the system choose a handler; with none installed,
        // startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(freeLink)));
    }
}
