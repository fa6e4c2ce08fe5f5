/*
 * Static helpers shared by the export flow, the import flow and the update prompt. They check
 * package presence and intent resolution, write the migration backup and turn it into a shareable
 * content URI, and launch the legacy app. The update prompt is spaced out by one long stored under
 * ver4info_next_time.
 */
package com.velvatro.migration;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.R;

import java.io.File;

public class MigrationHelper {
    static boolean isLegacyAppInstalled(Context c) {
        PackageManager pm = c.getPackageManager();
        boolean installed;
        try {
            // Only the lookup's success matters; NameNotFoundException marks the package as
            // absent, and the returned info is discarded.
            pm.getPackageInfo("com.velvatro.alarmclock", PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    static boolean canResolveIntent(final Context c, final Intent i) {
        // A null component means no activity matches, so callers can show an error instead of
        // starting the intent.
        ComponentName name = i.resolveActivity(c.getPackageManager());
        return name != null;
    }

    public static Uri getBackupUri(Context c) {
        File sdDir = Environment.getExternalStorageDirectory();
        File appFolder = new File(sdDir, c.getString(R.string.app_folder));
        // Uses the app folder on external storage when it exists, otherwise the storage root; the
        // file name is the same either way.
        File backupFile = appFolder.exists()
                ? new File(appFolder, "migration.icwu_bak")
                : new File(sdDir, "migration.icwu_bak");
        // A null from BackupManager.save signals failure, and callers turn the null URI into an
        // error dialog.
        if (BackupManager.save(c, backupFile) == null) {
            return null;
        } else {
            // The authority is the package name plus .fileprovider and must match this app's
            // declared provider; a file outside that provider's shared paths makes getUriForFile
            // throw IllegalArgumentException.
            return FileProvider.getUriForFile(c, c.getPackageName() + ".fileprovider", backupFile);
        }
    }

    public static void openLegacyApp(Context c) {
        c.startActivity(c.getPackageManager().getLaunchIntentForPackage("com.velvatro.alarmclock"));
    }

    // 2 week interval; -1 disables the prompt, 0 means it is not scheduled yet
    public static boolean shouldShowUpdatePrompt(SharedPreferences preferences) {
        // A missing key reads as 0, the not-yet-scheduled state.
        long nextPromptTime = preferences.getLong("ver4info_next_time", 0);
        if (nextPromptTime == -1) {
            return false;
        } else if (nextPromptTime == 0) {
            // The first call only schedules, so the prompt can appear no earlier than two weeks
            // after it.
            scheduleUpdatePrompt(preferences);
            return false;    // пропускаем 2 недели
        } else {
            long now = System.currentTimeMillis();
            // Compared with wall-clock time, so changing the device clock moves the prompt earlier
            // or later.
            return now > nextPromptTime;
        }
    }

    public static void scheduleUpdatePrompt(SharedPreferences preferences) {
        // 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms; the L suffix makes the final product a
        // long.
        long nextPromptTime = System.currentTimeMillis() + 14 * 24 * 60 * 60 * 1000L;    // 2 недели
        preferences.edit().putLong("ver4info_next_time", nextPromptTime).commit();
    }

    public static void disableUpdatePrompt(SharedPreferences preferences) {
        // -1 is the value shouldShowUpdatePrompt treats as never show; nothing in this class
        // resets it.
        preferences.edit().putLong("ver4info_next_time", -1).commit();
    }
}
