/*
 * Drives the settings screens of ActivityMain as a user would. Each test taps preference entries
 * by key, presses dialog buttons by their text, then checks stored preferences, the alarm
 * database, files in the app folder on external storage and started intents. The @Before method
 * resets the database singletons and marks every start-up dialog as seen, so the activity opens
 * with no dialog. Tests mount storage and grant the write permission themselves where a case needs
 * it. Backups are tab-separated lines after a header line, and restore() always picks the first
 * file the load dialog lists.
 */
package com.velvatro.alarmclock.lib.fragments;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.velvatro.TestViews.click;
import static com.velvatro.TestViews.latestDialog;
import static com.velvatro.TestViews.texts;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.velvatro.TestViews;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.alarmclock.lib.databases.PlaylistDatabase;
import com.velvatro.alarmclock.lib.fragments.prefs.AppPreferencesAnalytics;
import com.velvatro.alarmclock.lib.fragments.prefs.AppPreferencesOther;
import com.velvatro.alarmclock.lib.fragments.prefs.AppPreferencesOtherAdvanced;
import com.velvatro.alarmclock.lib.fragments.prefs.BasePreferenceFragment;
import com.velvatro.analytics.AppFlags;
import com.velvatro.dialog.EulaDialog;
import com.velvatro.settings.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * First line of every backup file; a file without it is rejected as an unknown format, and one
     * naming version 2 as an unknown version.
     */
    private static final String HEADER = "icwu_backup\t1\n";
    private Application app;
    private SharedPreferences prefs;
    private ActivityMain main;
    private File folder;

    @Before
    public void start() throws Exception {
        // Databases are reset and start-up preferences stored before the activity is built, so
        // that start shows no dialog, which the assertNull below checks.
        TestViews.resetDatabases();
        app = RuntimeEnvironment.getApplication();
        prefs = Prefs.get(app);
        TestViews.settleStart(prefs);
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        assertNull(latestDialog());
        // The folder is only computed here; restore() and the old-format and sdcard tests create
        // it with mkdirs before writing into it.
        folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_folder));
    }

    @Test
    public void eulaEntryOpensEulaDialog() {
        tap(R.string.eula_button_key);
        assertTrue(latestDialog() instanceof EulaDialog);
        assertTrue(latestDialog().isShowing());
    }

    /**
     * Denying the permission must leave no dialog. Granting it on the second try opens the save
     * dialog with backup.icwu_bak as the default name, and OK writes the file into the app folder.
     */
    @Test
    public void backupAsksForStorageThenSavesAlarmsAndSettingsToChosenFile() throws Exception {
        mount();
        addAlarm("Work", null);
        prefs.edit().putString("tone", "bells").commit();
        tap(R.string.backup_save_key);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(latestDialog());

        tap(R.string.backup_save_key);
        // The permission is granted on the application before the granted answer is delivered.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(asList(str(R.string.backup_save_dialog_title), "backup.icwu_bak", "OK"), texts(latestDialog()));
        press("OK");
        File file = new File(folder, "backup.icwu_bak");
        // The success text holds a $1 placeholder that is filled with the file's absolute path.
        shows(str(R.string.backup_save_ok).replace("$1", file.getAbsolutePath()));
        String saved = new String(Files.readAllBytes(file.toPath()), UTF_8);
        assertTrue(saved, saved.startsWith(HEADER));
        // An alarm row is written as name, hour, minute, enabled and playlist separated by tabs,
        // with \N for the null playlist; the values match what addAlarm inserted.
        assertTrue(saved, saved.contains("\nalarm\tWork\t7\t30\t1\t\\N\n"));
        // A setting row holds the word setting, the type name, the key and the value.
        assertTrue(saved, saved.contains("\nsetting\tstring\ttone\tbells\n"));
    }

    @Test
    public void backupAndRestoreTellWhenStorageIsMissingOrNoNameIsGiven() {
        // Storage is not mounted until mount() is called, so save and load both stop at the
        // not-mounted message before any name dialog.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tap(R.string.backup_save_key);
        shows(str(R.string.error_external_notmounted));
        tap(R.string.backup_load_key);
        shows(str(R.string.error_external_notmounted));

        mount();
        tap(R.string.backup_save_key);
        // Clearing the default name and confirming must show the no-file message and write
        // nothing, which the empty folder listing checks.
        find(latestDialog().getWindow().getDecorView(), EditText.class).setText("");
        press("OK");
        shows(str(R.string.backup_dialog_nofile));
        assertEquals(0, folder.list().length);
        tap(R.string.backup_load_key);
        // Confirming load without picking a file in the list gives the same no-file message.
        press("OK");
        shows(str(R.string.backup_dialog_nofile));
    }

    @Test
    public void restoreWithYesReplacesAlarmsLoadsSettingsSyncsPlaylistsAndRestarts() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        mount();
        addAlarm("Old", null);
        // This list's id goes into the first backup alarm, while the second alarm points at 99,
        // which no list has. After the restore the first link is kept and the second becomes null.
        long list = PlaylistDatabase.getInstance(app).insertList("Morning");
        // As the app's start reads the stored accepted policy; the screen then keeps a tracker.
        AppFlags.init(app);
        // The Other screen is shown after AppFlags.init, as the comment above notes, so that
        // tracking is on when the restore dialog opens.
        ActivityMain.showFragment(new AppPreferencesOther());
        idle();
        // A restored setting that turns analytics off.
        String off = "setting\tboolean\t" + str(R.string.analytics_active_key) + "\tfalse\n";
        restore(HEADER + "alarm\tWork\t7\t30\t1\t" + list + "\nalarm\tGym\t6\t0\t0\t99\nsetting\tstring\ttone\tbells\n" + off, R.string.btn_yes);
        assertEquals(asList("Work " + list, "Gym null"), alarms());
        assertEquals("bells", prefs.getString("tone", null));
        // Opening the restore is tracked; the restore's own event comes after its settings turned it off.
        List<String> tracked = new ArrayList<>();
        // Only AlarmClock-tagged log lines starting with analytics: count; exactly one, the
        // opening event, is expected, so an event logged after the restored setting turned
        // tracking off would fail here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AlarmClock")) if (item.msg.startsWith("analytics:")) tracked.add(item.msg);
        assertEquals(asList("analytics: event RESTORE_OPENNED"), tracked);
        shows(str(R.string.backup_load_ok));
        // Confirming the success message is expected to store mainUp as true.
        press("OK");
        assertTrue(prefs.getBoolean("mainUp", false));
    }

    /**
     * Cancel closes the dialog and changes nothing, and No adds the backup's alarms after the
     * existing one. Files whose first line is not the header, or whose header names version 2, get
     * their own message and no question.
     */
    @Test
    public void restoreKeepsAlarmsOnNoChangesNothingOnCancelAndRejectsOtherFiles() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        mount();
        addAlarm("Old", null);
        String backup = HEADER + "alarm\tWork\t7\t30\t1\t\\N\n";
        restore(backup, R.string.btn_cancel);
        assertFalse(latestDialog().isShowing());
        assertEquals(asList("Old null"), alarms());
        restore(backup, R.string.btn_no);
        assertEquals(asList("Old null", "Work null"), alarms());

        // Passing 0 presses nothing after OK, because these files produce only a message dialog.
        restore("alarm\tWork\t7\t30\t1\t\\N\n", 0);
        shows(str(R.string.backup_load_unknown_format));
        restore("icwu_backup\t2\n", 0);
        shows(str(R.string.backup_load_unknown_version));
    }

    @Test
    public void voteStoresVoteShownAndOpensVoteLink() {
        tap(R.string.vote_button_key);
        assertTrue(prefs.getBoolean("voteShown", false));
        // The vote entry must both store voteShown and start a VIEW intent for the vote link.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(str(R.string.vote_link), opened.getDataString());
    }

    @Test
    public void advancedOpensOnTopOfOther() {
        // advanced is a literal preference key on the Other screen, not a string resource.
        tap("advanced");
        assertTrue(screen() instanceof AppPreferencesOtherAdvanced);
        // Back must return to Other, so the advanced screen has to sit on top of it.
        main.onBackPressed();
        assertTrue(screen() instanceof AppPreferencesOther);
    }

    @Test
    public void changelogListsChangesWithVersion() {
        tap("advanced");
        tap(R.string.changelog_button_key);
        // Titles and texts are paired by index. Each change is expected as two texts: the version
        // label joined to its title by " - ", then its text, all between the dialog title and OK.
        String[] titles = app.getResources().getStringArray(R.array.changes_titles);
        String[] changes = app.getResources().getStringArray(R.array.changes_texts);
        List<String> expected = new ArrayList<>(asList(str(R.string.changelog_dialog_title)));
        for (int i = 0; i < titles.length; i++) {
            expected.addAll(asList(str(R.string.version) + " - " + titles[i], changes[i]));
        }
        expected.add("OK");
        assertEquals(expected, texts(latestDialog()));
    }

    @Test
    public void oldFormatRestoreChecksStorageAsksAndRestoresAppFolderFile() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tap("advanced");
        tap(R.string.backup_load_old_key);
        shows(str(R.string.error_external_notmounted));

        mount();
        addAlarm("Old", null);
        tap(R.string.backup_load_old_key);
        press(str(R.string.btn_yes));
        shows(str(R.string.backup_load_error));
        folder.mkdirs();
        // The old-format entry reads backup.txt straight from the app folder, with no file
        // chooser, in the same header-and-lines format as new backups.
        Files.write(new File(folder, "backup.txt").toPath(), (HEADER + "alarm\tWork\t7\t30\t1\t\\N\n").getBytes(UTF_8));
        tap(R.string.backup_load_old_key);
        press(str(R.string.btn_cancel));
        assertEquals(asList("Old null"), alarms());
        tap(R.string.backup_load_old_key);
        // No keeps Old and appends the file's alarm, then a success message appears whose OK
        // stores mainUp, as for the new restore.
        press(str(R.string.btn_no));
        assertEquals(asList("Old null", "Work null"), alarms());
        shows(str(R.string.backup_load_ok));
        press("OK");
        assertTrue(prefs.getBoolean("mainUp", false));
    }

    @Test
    public void sdcardRestoreCopiesKeptFilesAndStoresRestoredFlag() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tap("advanced");
        tap(R.string.sdcard_files_key);
        shows(str(R.string.error_external_notmounted));
        mount();
        tap(R.string.sdcard_files_key);
        shows(str(R.string.backup_load_error));
        assertFalse(prefs.contains("sdcard_restored"));

        folder.mkdirs();
        // A hand-built database with a version-1 alarms table and one row, in the app folder under
        // the name the entry looks for.
        SQLiteDatabase kept = SQLiteDatabase.openOrCreateDatabase(new File(folder, "alarms_database"), null);
        kept.execSQL("create table alarms(_id integer primary key, name text, hour integer, minute integer, enabled integer, playlist integer)");
        kept.execSQL("insert into alarms(name, hour, minute, enabled) values('Kept', 8, 0, 1)");
        kept.setVersion(1);
        kept.close();
        // The file is named after the package in SharedPreferences XML format, with a string, an
        // int and a false analytics boolean.
        Files.write(new File(folder, app.getPackageName() + "_preferences.xml").toPath(),
                ("<map><string name=\"tone\">bells</string><int name=\"n\" value=\"3\" /><boolean name=\""
                        + str(R.string.analytics_active_key) + "\" value=\"false\" /></map>").getBytes(UTF_8));
        addAlarm("Old", null);
        // Tracking is on after init, as the analytics test shows, so the false below comes from
        // the restored setting.
        AppFlags.init(app);
        tap(R.string.sdcard_files_key);
        shows(str(R.string.backup_load_ok));
        assertFalse(AppFlags.isTrackingEnabled());
        assertTrue(prefs.getBoolean("sdcard_restored", false));
        assertEquals("bells", prefs.getString("tone", null));
        assertEquals(3, prefs.getInt("n", 0));
        assertEquals(asList("Kept null"), alarms());
    }

    @Test
    public void analyticsInfoAndSwitchTurnTrackingOffAndOn() {
        // As the app's start reads the stored accepted policy.
        AppFlags.init(app);
        ActivityMain.showFragment(new AppPreferencesAnalytics());
        idle();
        tap(R.string.analytics_info_key);
        assertEquals(asList(str(R.string.analytics_title), str(R.string.analytics_info_message), "OK"), texts(latestDialog()));
        // Looked up once; the same object is checked after each tap to see the checkbox follow the
        // tracking state.
        CheckBoxPreference active = (CheckBoxPreference) ((BasePreferenceFragment) screen()).findPreference(str(R.string.analytics_active_key));
        assertTrue(AppFlags.isTrackingEnabled());
        // Each tap flips tracking, the checkbox and the stored boolean together. The getBoolean
        // defaults are the opposite of the expected value, so a missing key would fail.
        tap(R.string.analytics_active_key);
        assertFalse(AppFlags.isTrackingEnabled());
        assertFalse(active.isChecked());
        assertFalse(prefs.getBoolean(str(R.string.analytics_active_key), true));
        tap(R.string.analytics_active_key);
        assertTrue(AppFlags.isTrackingEnabled());
        assertTrue(active.isChecked());
        assertTrue(prefs.getBoolean(str(R.string.analytics_active_key), false));
    }

    /**
     * Writes the content as my.icwu_bak in the app folder, opens load, clicks the first list item
     * and confirms. Button 0 means nothing more is pressed; otherwise the text of that string
     * resource is pressed on the question that follows.
     */
    private void restore(String content, int button) throws Exception {
        folder.mkdirs();
        Files.write(new File(folder, "my.icwu_bak").toPath(), content.getBytes(UTF_8));
        tap(R.string.backup_load_key);
        ListView files = find(latestDialog().getWindow().getDecorView(), ListView.class);
        // performItemClick needs a row view, so the adapter builds one for position 0.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        press("OK");
        if (button != 0) press(str(button));
    }

    /**
     * Answers the storage request by replying to the activity started for result with an intent
     * carrying the requested names and one result code, then idles so the app's handling runs.
     */
    private void answerPermission(int result) {
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Exactly one permission, the storage write, must have been requested.
        assertEquals(asList(WRITE_EXTERNAL_STORAGE), asList(asked.requestedPermissions));
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        idle();
    }

    /**
     * Inserts an enabled alarm at 7:30; a null playlist stores an SQL null, which alarms() prints
     * as null.
     */
    private void addAlarm(String name, Long playlist) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("hour", 7);
        values.put("minute", 30);
        values.put("enabled", 1);
        values.put("playlist", playlist);
        AlarmDatabase.getInstance(app).insertAlarm(values);
    }

    /**
     * Lists alarms as "name playlist" in cursor order; a null playlist becomes the text null
     * through string concatenation.
     */
    private List<String> alarms() {
        List<String> out = new ArrayList<>();
        Cursor c = AlarmDatabase.getInstance(app).queryAlarms(new String[] {"name", "playlist"});
        while (c.moveToNext()) out.add(c.getString(0) + " " + c.getString(1));
        c.close();
        return out;
    }

    private void tap(int key) {
        tap(str(key));
    }

    /**
     * Searches the current screen's list for the preference with this key, clicks its row, then
     * idles the looper so resulting dialogs and fragment changes run. It fails the test if no row
     * has that key.
     */
    private void tap(String key) {
        ListView list = screen().getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        fail("no entry " + key);
    }

    /**
     * The latest dialog must be showing and hold exactly the message followed by an OK button.
     */
    private void shows(String message) {
        assertTrue(latestDialog().isShowing());
        assertEquals(asList(message, "OK"), texts(latestDialog()));
    }

    private void press(String button) {
        click(latestDialog(), button);
        idle();
    }

    /**
     * Depth-first: returns the view itself if it matches, else the first match among its
     * descendants, or null. Unlike TestViews.collect, it does not skip hidden views.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The fragment in the main container, which tap searches.
     */
    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    }

    private String str(int id) {
        return app.getString(id);
    }

    private void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs every task queued on the main looper, so posted dialog and fragment work has finished
     * before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
