package com.velvatro.alarmclock.lib.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velvatro.alarmclock.lib.ICWUApplication;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.alarmclock.lib.fragments.prefs.AppPreferencesOther;
import com.velvatro.alarmclock.lib.startup.PolicyDialogs;
import com.velvatro.alarmclock.lib.startup.VersionUpgrader;
import com.velvatro.migration.ExportMigrator;
import com.velvatro.migration.ImportMigrator;
import com.velvatro.migration.ResultLauncher;
import com.velvatro.settings.Prefs;

/**
 * The launcher. Shows the settings screen in R.id.fragment_main and runs the startup checks and
 * dialogs. The static methods act on the instance that is currently created.
 */
public class ActivityMain extends FragmentActivity implements ResultLauncher {
    private static ActivityMain current;

    private ImportMigrator migrationImporter;
    private ExportMigrator migrationExporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(R.layout.activity_main);

        // Only on first creation. On recreation the saved state already holds the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_main, new AppPreferencesOther())
                    .commit();
        }

        // The Application decides the policy state, so the paid edition uses its own.
        SharedPreferences prefs = Prefs.get(this);
        int flags = VersionUpgrader.checkVersionUpgrade(this, prefs, AlarmDatabase.getInstance(this));
        PolicyDialogs.showPendingDialogs(this, prefs, flags, ((ICWUApplication) getApplication()).createPolicyState(prefs));
    }

    @Override
    protected void onDestroy() {
        // A recreated instance may already have taken the place of this one.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public static void exit() {
        current.finish();
    }

    public static void restart() {
        current.recreate();
    }

    /**
     * Replaces the screen in R.id.fragment_main; back returns to the previous one.
     */
    public static void showFragment(Fragment fragment) {
        current.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_main, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void startImport() {
        // Each migrator is created once and reused, so later activity results reach the same
        // instance.
        if (migrationImporter == null) migrationImporter = new ImportMigrator(this, this);
        migrationImporter.start();
    }

    public void startExport() {
        if (migrationExporter == null) migrationExporter = new ExportMigrator(this, this);
        migrationExporter.start();
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to whichever migrators exist; each checks its own request code.
        if (migrationExporter != null) migrationExporter.onActivityResult(requestCode, resultCode, data);
        if (migrationImporter != null) migrationImporter.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }
}
