/*
 * Robolectric tests of moving alarm data between this app and another package, OTHER, whose
 * presence and activities are registered in Robolectric's shadow package manager. Tests build
 * ActivityMain, tap preference entries or press dialog buttons, then read the intents the activity
 * started and feed results back with receiveResult, idling the main looper so the resulting
 * dialogs appear. Results are checked in the alarm database, in shared preferences and in the
 * first line of the file a content URI points to. setUp resets the databases, settles the start-up
 * preferences, mounts external storage and clears the FileProvider root cache before each test.
 */
package com.velvatro.migration;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.velvatro.TestViews.click;
import static com.velvatro.TestViews.latestDialog;
import static com.velvatro.TestViews.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import com.velvatro.TestViews;
import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.ICWUApplication;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.compat.CompatibilityChecks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Moving data to and from the other version, stood in for by Robolectric's package manager. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    /**
     * Package of the other version; install registers its activities under this name, each named
     * after the action it answers.
     */
    static final String OTHER = "com.velvatro.alarmclock";
    static final String IMPORT = OTHER + ".IMPORT_BACKUP";
    static final String EXPORT = OTHER + ".EXPORT_LEGACY_DATA";
    /**
     * Prefix of the content URIs that FileProvider hands out for external storage; the expected
     * data strings append the file path to it.
     */
    static final String SHARED = "content://com.velvatro.alarmclock.paid.fileprovider/external/";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestViews.resetDatabases();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        TestViews.settleStart(prefs);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches its roots statically; each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs pending main-looper tasks so that dialogs and results the app posts are showing before
     * the next assertion.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String s(int id) {
        return app.getString(id);
    }

    private ActivityMain start() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        return main;
    }

    /** Installs the other version with an activity for each action (MAIN: its launcher). */
    private void install(String... actions) {
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER;
        shadowOf(app.getPackageManager()).installPackage(info);
        for (String action : actions) {
            IntentFilter filter = new IntentFilter(action);
            // The launcher entry needs LAUNCHER to be found as the package's launch activity; the
            // other actions use DEFAULT, which an implicit intent needs in order to match.
            filter.addCategory(action.equals(Intent.ACTION_MAIN) ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
            // The import filter accepts only intents carrying content data, so an export must send
            // a content URI to reach it.
            if (action.equals(IMPORT)) filter.addDataScheme("content");
            // Using the action as the class name gives each action its own component, so a test
            // can compare a started component with (OTHER, action).
            ComponentName c = new ComponentName(OTHER, action);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
        }
    }

    /** Answers the storage permission request that activity made last. */
    private void answer(Activity activity, int result) {
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Fails unless the last request asked for exactly the storage permission and nothing else.
        assertEquals(asList(WRITE_EXTERNAL_STORAGE), asList(asked.requestedPermissions));
        // Granting in the shadow application before the callback runs lets any permission check
        // made inside it see the grant; a denial leaves the permission ungranted.
        if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        idle();
    }

    /** Taps the entry with this key on the screen in fragment_main. */
    private void tap(ActivityMain main, String key) {
        // Entries are found through the list's adapter and clicked with performItemClick, so the
        // preference's own click handling runs, and the looper is idled afterwards.
        ListView list = main.getSupportFragmentManager().findFragmentById(R.id.fragment_main)
                .getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        // A key that is not on the current screen fails the test here rather than doing nothing.
        throw new AssertionError("no entry " + key);
    }

    private void press(int text) {
        click(latestDialog(), s(text));
        idle();
    }

    private List<String> shown() {
        return texts(latestDialog());
    }

    /**
     * Each call takes the next recorded start off the shadow's queue, so two calls return two
     * different starts, and null comes back once none are left.
     */
    private IntentForResult next(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Reads only the first line, which the tests compare with the backup header they expect.
     */
    private String firstLine(Uri uri) throws Exception {
        return new BufferedReader(new InputStreamReader(app.getContentResolver().openInputStream(uri))).readLine();
    }

    private List<String> alarms() {
        List<String> out = new ArrayList<>();
        // A NULL playlist column comes back as null and is joined as the text null, as in
        // Old/null.
        Cursor c = AlarmDatabase.getInstance(app).queryAlarms(new String[]{"name", "playlist"});
        while (c.moveToNext()) out.add(c.getString(0) + "/" + c.getString(1));
        c.close();
        return out;
    }

    /** A backup of one alarm "Old" with playlist 7, which PlaylistDatabase does not hold. */
    private Uri backup() {
        ContentValues v = new ContentValues();
        v.put("name", "Old");
        v.put("hour", 7);
        v.put("minute", 0);
        v.put("playlist", 7);
        // The alarm stays in the database after saving, so tests that use this begin with Old/7
        // present as well as in the file.
        AlarmDatabase.getInstance(app).insertAlarm(v);
        File file = new File(app.getFilesDir(), "backup");
        BackupManager.save(app, file);
        return Uri.fromFile(file);
    }

    @Test
    public void updateOptionsOpenOrExportIntoTheOtherVersionElseFreeLink() {
        // With this flag false, starting the activity shows a dialog with the download_new_version
        // button, which leads to the update options.
        prefs.edit().putBoolean("ver4info_onstart", false).commit();
        // With both a launcher and an import activity installed, the options offer to open the
        // other version and to export into it.
        install(Intent.ACTION_MAIN, IMPORT);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ActivityMain main = start();
        press(R.string.download_new_version);
        assertEquals(asList(s(R.string.update_app_menu), s(R.string.legacy_update_is_present),
                s(R.string.legacy_update_open_new), s(R.string.legacy_update_export), "Cancel"), shown());
        press(R.string.legacy_update_open_new);
        // Opening the new version starts the MAIN component that install registered.
        assertEquals(new ComponentName(OTHER, Intent.ACTION_MAIN), next(main).intent.getComponent());

        CompatibilityChecks.createNotSupportedDialog(main).show();
        press(R.string.download_new_version);
        press(R.string.legacy_update_export);
        IntentForResult sent = next(main);
        // The export goes out as the IMPORT action with request code 10, compared here unmasked.
        assertEquals(IMPORT + " 10", sent.intent.getAction() + " " + sent.requestCode);
        shadowOf(main).receiveResult(sent.intent, RESULT_OK, null);
        idle();
        assertEquals(s(R.string.migrating_export_ok), shown().get(1));

        // Once the package is gone, the same download button falls back to a VIEW intent on
        // free_link.
        shadowOf(app.getPackageManager()).removePackage(OTHER);
        CompatibilityChecks.createNotSupportedDialog(main).show();
        press(R.string.download_new_version);
        Intent view = next(main).intent;
        assertEquals(Intent.ACTION_VIEW + " " + s(R.string.free_link), view.getAction() + " " + view.getDataString());
    }

    @Test
    public void exportFromAdvancedSendsTheBackupToTheOtherVersion() throws Exception {
        ActivityMain main = start();
        tap(main, "advanced");
        String key = s(R.string.migrate_export_key);
        // Tapping advanced first brings up the screen where the export entry is found.
        tap(main, key);
        answer(main, PERMISSION_GRANTED);
        // Drops any starts recorded so far, so later next calls see only the starts the export
        // makes.
        shadowOf(main).clearNextStartedActivities();
        List<String> notFound = asList(s(R.string.migrating_export_failed),
                s(R.string.migrating_new_not_found) + "\n\n" + s(R.string.download_new_version), "Cancel", "OK");
        assertEquals(notFound, shown());
        press(R.string.btn_cancel);
        // The package alone, with no import activity, still counts as not found, and the same
        // dialog comes back.
        install();
        tap(main, key);
        assertTrue(latestDialog().isShowing());
        assertEquals(notFound, shown());

        install(IMPORT);
        tap(main, key);
        IntentForResult sent = next(main);
        // Only the low 16 bits of the request code are compared, so higher bits set along the way
        // the request was started do not matter; the low part is 10.
        assertEquals(IMPORT + " 10", sent.intent.getAction() + " " + (sent.requestCode & 0xffff));
        // The backup is shared as migration.icwu_bak under the FileProvider prefix, with read
        // permission granted to the receiver, and its first line is the backup header.
        assertEquals(SHARED + "migration.icwu_bak", sent.intent.getDataString());
        assertTrue((sent.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("icwu_backup\t1", firstLine(sent.intent.getData()));
        shadowOf(main).receiveResult(sent.intent, RESULT_OK, null);
        idle();
        assertEquals(s(R.string.migrating_export_ok), shown().get(1));
        tap(main, key);
        // A canceled answer from the other version is reported as a failed export with the generic
        // error text.
        shadowOf(main).receiveResult(next(main).intent, RESULT_CANCELED, null);
        idle();
        assertEquals(asList(s(R.string.migrating_export_failed), s(R.string.error_unknown_plz_log), "OK"), shown());
    }

    @Test
    public void importFromAdvancedLoadsTheReturnedBackupAndRestarts() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        install();
        // from is set only while the backup is written and is removed before start, so finding old
        // afterwards shows the import restored it from the file.
        prefs.edit().putString("from", "old").commit();
        Uri backup = backup();
        prefs.edit().remove("from").commit();
        ActivityMain main = start();
        tap(main, "advanced");
        // Only this app's own ExportingActivity answers the action: nothing is asked of it.
        tap(main, s(R.string.migrate_import_key));
        // With no other exporter installed, the import fails at once with not-found, starts
        // nothing and leaves the present alarm as it was.
        assertEquals(asList(s(R.string.migrating_import_failed), s(R.string.migrating_new_not_found), "OK"), shown());
        assertNull(next(main));
        assertEquals(asList("Old/7"), alarms());
        press(R.string.btn_ok);

        install(EXPORT);
        tap(main, s(R.string.migrate_import_key));
        IntentForResult asked = next(main);
        // The import request is the EXPORT action with 20 in the low 16 bits of its code.
        assertEquals(EXPORT + " 20", asked.intent.getAction() + " " + (asked.requestCode & 0xffff));
        // A result with NO_LEGACY_DATA set to true means the other version had nothing to give;
        // its message sits at index 1, below the title.
        shadowOf(main).receiveResult(asked.intent, RESULT_OK, new Intent().putExtra("NO_LEGACY_DATA", true));
        idle();
        assertEquals(s(R.string.migrating_import_no_legacy_data), shown().get(1));

        // A returned file that is no backup is refused before anything can be cleared.
        File empty = new File(app.getFilesDir(), "empty");
        empty.createNewFile();
        tap(main, s(R.string.migrate_import_key));
        shadowOf(main).receiveResult(next(main).intent, RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        idle();
        assertEquals(asList(s(R.string.migrating_import_failed), s(R.string.error_unknown_plz_log), "OK"), shown());

        tap(main, s(R.string.migrate_import_key));
        shadowOf(main).receiveResult(next(main).intent, RESULT_OK, new Intent().setData(backup));
        idle();
        // A valid backup first asks for confirmation, with the buttons Cancel, No and Yes.
        assertEquals(asList(s(R.string.migrating_import_title),
                s(R.string.migrating_import_info) + "\n\n" + s(R.string.backup_load_over_message),
                "Cancel", "No", "Yes"), shown());
        press(R.string.btn_yes);
        // Yes replaces the alarms with the backup's: the one alarm comes back with a null
        // playlist, because playlist 7 is not in the playlist database.
        assertEquals(asList("Old/null"), alarms());
        assertEquals("old", prefs.getString("from", null));
        // mainUp becomes true with the completed import, and pressing OK afterwards destroys the
        // activity.
        assertTrue(prefs.getBoolean("mainUp", false));
        assertEquals(asList(s(R.string.migrating_import_ok), "OK"), shown());
        press(R.string.btn_ok);
        assertTrue(main.isDestroyed());
    }

    @Test
    public void exportingActivityReturnsTheBackupOrCancels() throws Exception {
        Intent call = new Intent(EXPORT);
        // EXPORT resolves to this app's own ExportingActivity, the side that answers the other
        // version.
        assertEquals(ExportingActivity.class.getName(), call.resolveActivity(app.getPackageManager()).getClassName());
        Activity denied = Robolectric.buildActivity(ExportingActivity.class, call).setup().get();
        // Setup stops at the permission request and the activity waits for the answer; a denial
        // finishes it with RESULT_CANCELED.
        assertFalse(denied.isFinishing());
        answer(denied, PERMISSION_DENIED);
        assertEquals(RESULT_CANCELED, shadowOf(denied).getResultCode());
        assertTrue(denied.isFinishing());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The app folder on external storage is made before the export, and the expected URI
        // places the backup inside it as AlarmClock/migration.icwu_bak.
        File folder = new File(Environment.getExternalStorageDirectory(), s(R.string.app_folder));
        folder.mkdir();
        Activity sent = Robolectric.buildActivity(ExportingActivity.class, call).setup().get();
        Intent result = shadowOf(sent).getResultIntent();
        assertEquals(RESULT_OK, shadowOf(sent).getResultCode());
        assertTrue(sent.isFinishing());
        assertEquals(SHARED + "AlarmClock/migration.icwu_bak", result.getDataString());
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("icwu_backup\t1", firstLine(result.getData()));

        // A folder in the backup's place makes the write fail.
        File target = new File(folder, "migration.icwu_bak");
        target.delete();
        target.mkdir();
        Activity failed = Robolectric.buildActivity(ExportingActivity.class, call).setup().get();
        // idle lets the error dialog appear; the activity stays open until OK is pressed and only
        // then finishes with RESULT_CANCELED.
        idle();
        assertEquals(asList(s(R.string.error_unknown_plz_log), "OK"), shown());
        assertFalse(failed.isFinishing());
        press(R.string.btn_ok);
        assertEquals(RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void promptAndMenuListenersActOnlyOnTheirButtons() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ActivityMain main = start();
        // Cancel on either dialog must start nothing, which the null from next confirms.
        MigrationDialogs.showLegacyUpdateDialog(main);
        press(R.string.btn_cancel);
        MigrationDialogs.showErrorWithDownloadDialog(main, R.string.migrating_title, R.string.migrating_new_not_found);
        press(R.string.btn_cancel);
        assertNull(next(main));
        MigrationDialogs.showLegacyUpdateDialog(main);
        press(R.string.btn_yes);
        MigrationDialogs.showErrorWithDownloadDialog(main, R.string.migrating_title, R.string.migrating_new_not_found);
        press(R.string.btn_ok);
        // Yes and OK each start a VIEW on free_link, so two starts are taken off the queue and
        // their data strings joined.
        String link = s(R.string.free_link);
        assertEquals(link + link, next(main).intent.getDataString() + next(main).intent.getDataString());

        // isPaid is a static flag; with it false and no other version installed, the update dialog
        // shows only the welcome text and OK.
        ICWUApplication.isPaid = false;
        MigrationDialogs.createUpdateDialog(main).show();
        assertEquals(asList(s(R.string.app_name), s(R.string.legacy_welcome_info), "OK"), shown());
        // Once the other version has a launcher and an exporter, the update dialog offers choices,
        // one of which starts the import.
        install(Intent.ACTION_MAIN, EXPORT);
        MigrationDialogs.createUpdateDialog(main).show();
        press(R.string.btn_cancel);
        MigrationDialogs.openUpdateOptions(main);
        press(R.string.btn_cancel);
        assertNull(next(main));
        MigrationDialogs.createUpdateDialog(main).show();
        press(R.string.migrating_import_title);
        IntentForResult asked = next(main);
        // Started directly from the activity, the request code is compared whole: EXPORT with 20.
        assertEquals(EXPORT + " 20", asked.intent.getAction() + " " + asked.requestCode);
        shadowOf(main).receiveResult(asked.intent, RESULT_CANCELED, null);
        idle();
        // A canceled import answer shows the generic error text below the title.
        assertEquals(s(R.string.error_unknown_plz_log), shown().get(1));
    }

    @Test
    public void updatePromptComesTwoWeeksAfterTheFirstStartUntilTurnedOff() {
        // A stored time of 0 is taken as the first start: no prompt appears and the next time is
        // set 14 days ahead.
        prefs.edit().putLong("ver4info_next_time", 0).commit();
        start();
        assertNull(latestDialog());
        long wait = prefs.getLong("ver4info_next_time", 0) - System.currentTimeMillis();
        // The wait must lie within one minute below 14 days (14 × 86,400,000 = 1,209,600,000 ms),
        // because the clock is read after start stored the time.
        assertTrue(wait > 14 * 86400000L - 60000 && wait <= 14 * 86400000L);
        // A time of 1 is already past, so the next start shows the prompt.
        prefs.edit().putLong("ver4info_next_time", 1).commit();
        start();
        String again = s(R.string.battery_optim_dont_show_again);
        assertEquals(asList(s(R.string.legacy_update_title), s(R.string.legacy_update_text), again, "No", "Yes"), shown());
        click(latestDialog(), again);
        // Ticking don't-show-again and pressing No stores -1, after which a new start shows no
        // prompt; latestDialog then returns the dismissed one.
        press(R.string.btn_no);
        assertEquals(-1, prefs.getLong("ver4info_next_time", 0));
        start();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void importCancelChangesNothingAndNoKeepsThePresentAlarms() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        install(EXPORT);
        Intent data = new Intent().setData(backup());
        ActivityMain main = start();
        // The result is delivered for an intent with the same action and package as the request
        // startImport sends.
        main.startImport();
        Intent asked = new Intent(EXPORT).setPackage(OTHER);
        shadowOf(main).receiveResult(asked, RESULT_OK, data);
        idle();
        // Cancel on the confirmation leaves the alarm as it was and never writes mainUp.
        press(R.string.btn_cancel);
        assertEquals(asList("Old/7"), alarms());
        assertFalse(prefs.contains("mainUp"));
        shadowOf(main).receiveResult(asked, RESULT_OK, data);
        idle();
        // No keeps the present alarm and adds the backup's, giving two rows, both read back with a
        // null playlist, and mainUp is set as well.
        press(R.string.btn_no);
        assertEquals(asList("Old/null", "Old/null"), alarms());
        assertTrue(prefs.getBoolean("mainUp", false));
    }
}
