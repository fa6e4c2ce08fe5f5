/*
 * Covers ActivityMain's start-up: the policy acceptance dialog, the dialogs PolicyDialogs shows
 * for a flag mask, the masks VersionUpgrader.checkVersionUpgrade returns, PolicyChangeHandler's
 * change lists, and the visit and prompt timers of recordVisit. Each test starts from reset
 * databases and default preferences, edits the preferences to set up a case, then starts the
 * activity or calls these helpers directly. The main looper is idled after each click or dismissal
 * so the next dialog exists before it is read.
 */
package com.velvatro.alarmclock.lib.startup;

import static com.velvatro.TestViews.allText;
import static com.velvatro.TestViews.click;
import static com.velvatro.TestViews.latestDialog;
import static com.velvatro.TestViews.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velvatro.TestViews;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.alarmclock.paid.PolicyChangeHandler;
import com.velvatro.dialog.EulaDialog;
import com.velvatro.logger.LogSenderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	/**
	 * 86,400,000 ms; the long literal makes the product a long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestViews.resetDatabases();
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityMain start() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		idle();
		return main;
	}

	/** A user who has been through every start-up dialog before. */
	private void settle() {
		// Unlike TestViews.settleStart, it leaves first_run_shown and ver4info_next_time unset.
		prefs.edit().putInt("pp_ver_accepted", 82).putInt("version", 93).putBoolean("consents_ok", true)
				.putBoolean("ver4info_onstart", true).commit();
	}

	/**
	 * Passes a flag mask straight to PolicyDialogs with a fresh PolicyChangeHandler over the same
	 * preferences, and returns the latest dialog.
	 */
	private Dialog pending(ActivityMain main, int flags) {
		PolicyDialogs.showPendingDialogs(main, prefs, flags, new PolicyChangeHandler(prefs));
		return latestDialog();
	}

	private void dismiss(Dialog d) {
		d.dismiss();
		idle();
	}

	private String s(int id) {
		return app.getString(id);
	}

	/**
	 * Returns the version check's flag mask; the check also rewrites preferences, which several
	 * tests read back.
	 */
	private int check() {
		return VersionUpgrader.checkVersionUpgrade(app, prefs, AlarmDatabase.getInstance(app));
	}

	/**
	 * A new install opens the policy dialog, whose full-text button opens an EulaDialog on top.
	 * Accepting stores 82 and leads to the start dialog, then the version 4 info, and dismissing
	 * that stores 93 as the version.
	 */
	@Test
	public void newInstallAcceptsPolicyThenStartDialogThenVersion4Info() {
		start();
		Dialog eula = latestDialog();
		assertEquals(s(R.string.eula_title), texts(eula).get(0));
		click(eula, s(R.string.eula_show_full));
		Dialog full = latestDialog();
		assertTrue(full instanceof EulaDialog);
		dismiss(full);
		click(eula, s(R.string.eula_ok));
		idle();
		assertEquals(82, prefs.getInt("pp_ver_accepted", 0));
		Dialog startDialog = latestDialog();
		assertTrue(allText(startDialog).contains(s(R.string.start_new_install_text)));
		click(startDialog, s(R.string.start_dialog_confirm));
		idle();
		assertTrue(prefs.getBoolean("consents_ok", false));
		Dialog ver4 = latestDialog();
		assertEquals(s(R.string.migrating_title), texts(ver4).get(0));
		dismiss(ver4);
		// assertSame with the dismissed dialog means nothing new was shown after it.
		assertSame(ver4, latestDialog());
		assertEquals(93, prefs.getInt("version", 0));
	}

	/**
	 * Dismissing the policy dialog without accepting counts as declining. Enabled alarms are
	 * switched off and lose their playlist, an eula_fail toast appears, the activity finishes, and
	 * the next start asks again.
	 */
	@Test
	public void decliningPolicyDisablesAlarmsAndAsksAgain() {
		ContentValues alarm = new ContentValues();
		alarm.put("hour", 7);
		alarm.put("minute", 0);
		alarm.put("enabled", 1);
		alarm.put("playlist", 5);
		AlarmDatabase ad = AlarmDatabase.getInstance(app);
		ad.insertAlarm(alarm);
		ActivityMain main = start();
		dismiss(latestDialog());
		Cursor c = ad.queryAlarms(new String[]{"enabled", "playlist"});
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(0));
		assertTrue(c.isNull(1));
		c.close();
		assertEquals(s(R.string.eula_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		start();
		assertEquals(s(R.string.eula_title), texts(latestDialog()).get(0));
	}

	@Test
	public void olderPolicyShowsChangesWithChangelogAcceptOrDecline() {
		prefs.edit().putInt("pp_ver_accepted", 70).putInt("version", 80).putBoolean("consents_ok", true)
				.putBoolean("ver4info_onstart", true).commit();
		start();
		Dialog d = latestDialog();
		String text = allText(d);
		assertEquals(s(R.string.changelog_dialog_title), texts(d).get(0));
		assertTrue(text.contains(app.getResources().getStringArray(R.array.changes_texts)[0]));
		// The policy part lists the base line, then each base change and each added change
		// prefixed with "Added: ", each on its own " - " line.
		assertTrue(text.contains(s(R.string.policy_changed_base) + "\n - " + s(R.string.policy_change_general)
				+ "\n - " + s(R.string.policy_changed_bc_law) + "\n - Added: " + s(R.string.policy_change_google_anal) + "\n"));
		click(d, s(R.string.btn_accept));
		idle();
		assertEquals(82, prefs.getInt("pp_ver_accepted", 0));
		assertSame(d, latestDialog());

		// With 81 accepted, the privacy-titled dialog appears without the general change. No keeps
		// 81, appends the update text to the failure toast and finishes the activity.
		prefs.edit().putInt("pp_ver_accepted", 81).commit();
		ActivityMain main = start();
		d = latestDialog();
		assertEquals(s(R.string.eula_title_privacy), texts(d).get(0));
		assertFalse(allText(d).contains(s(R.string.policy_change_general)));
		click(d, s(R.string.btn_no));
		idle();
		assertEquals(81, prefs.getInt("pp_ver_accepted", 0));
		assertEquals(s(R.string.eula_fail) + s(R.string.eula_fail_on_update), ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void infoDialogsFollowEachOtherInCodeOrder() {
		settle();
		ActivityMain main = start();
		assertNull(latestDialog());
		// The version 4 info drops the first run, changelog and old settings bits.
		Dialog d = pending(main, 0x1 | 0x2 | 0x1000 | 0x2000 | 0x04 | 0x8000 | 0x10000 | 0x10 | 0x40000 | 0x80000
				| 0x100000 | 0x20000);
		// Each expected text appears in its own dialog, in this order, with the next shown only
		// after the previous is dismissed; the old-settings text comes only when its flag is
		// passed alone, below.
		int[] expected = {R.string.migrating_title, R.string.too_old_text, R.string.start_app_update_text,
				R.string.ver_current, R.string.sdcard_text, R.string.start_other_start_text, R.string.vote_dialog_text,
				R.string.legacy_update_text, R.string.important};
		for (int id : expected) {
			d = latestDialog();
			assertTrue(allText(d), allText(d).contains(s(id)));
			dismiss(d);
		}
		assertSame(d, latestDialog());
		// Showing the sdcard dialog stores sdcardshown.
		assertTrue(prefs.getBoolean("sdcardshown", false));

		d = pending(main, 0x20000);
		assertTrue(allText(d).contains(s(R.string.old_settings_text)));
		dismiss(d);
		// The first run dialog takes in the sdcard info.
		d = pending(main, 0x1 | 0x04);
		// With 0x1 and 0x04 together, one dialog shows the first-run text followed by the sdcard
		// text after a blank line.
		assertTrue(allText(d).contains(s(R.string.first_run_text) + "\n\n" + s(R.string.sdcard_text)));
		dismiss(d);
		assertSame(d, latestDialog());
	}

	@Test
	public void voteButtonStoresAndOpensStore() {
		settle();
		ActivityMain main = start();
		click(pending(main, 0x10), s(R.string.vote_dialog_ok));
		assertTrue(prefs.getBoolean("voteShown", false));
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(s(R.string.vote_link), i.getDataString());
	}

	@Test
	public void version4InfoDownloadOpensUpdateMenuWhenOtherVersionInstalled() {
		settle();
		PackageInfo other = new PackageInfo();
		// Another installed package with this name makes the download button open a dialog titled
		// update_app_menu.
		other.packageName = "com.velvatro.alarmclock";
		shadowOf(app.getPackageManager()).installPackage(other);
		ActivityMain main = start();
		click(pending(main, 0x40000), s(R.string.download_new_version));
		idle();
		assertEquals(s(R.string.update_app_menu), texts(latestDialog()).get(0));
	}

	@Test
	public void updatePromptDontShowAgainDisablesIt() {
		settle();
		ActivityMain main = start();
		Dialog d = pending(main, 0x80000);
		// Just showing the prompt moves ver4info_next_time more than 13 days ahead. Ticking
		// don't-show-again and then answering No stores -1.
		assertTrue(prefs.getLong("ver4info_next_time", 0) > System.currentTimeMillis() + 13 * DAY);
		click(d, s(R.string.battery_optim_dont_show_again));
		click(d, s(R.string.btn_no));
		assertEquals(-1, prefs.getLong("ver4info_next_time", 0));
	}

	@Test
	public void versionFlagsForInstallUpgradeAndOtherStart() {
		// Each call sees what the previous call stored. An empty store gives this mask and records
		// 93, while a stored 80 gives another.
		assertEquals(0x1 | 0x4000 | 0x40000, check());
		assertEquals(93, prefs.getInt("version", 0));
		prefs.edit().clear().putInt("version", 80).commit();
		assertEquals(0x2 | 0x8000 | 0x40000, check());
		prefs.edit().clear().putInt("version", 92).putString("show_changelog", "0").commit();
		// show_changelog "0" adds 0x20000 and is removed, and the next call, now at the stored
		// version, gives 0x10000 | 0x40000.
		assertEquals(0x2000 | 0x8000 | 0x40000 | 0x20000, check());
		assertFalse(prefs.contains("show_changelog"));
		assertEquals(0x10000 | 0x40000, check());
		prefs.edit().clear().putInt("version", 94).putBoolean("consents_ok", true).commit();
		assertEquals(0x1000 | 0x40000, check());
		// A failure returns the flags gathered so far and reports the error.
		prefs.edit().clear().putInt("version", 94).putString("sdcardshown", "x").commit();
		Activity a = Robolectric.buildActivity(Activity.class).get();
		assertEquals(0x1000, VersionUpgrader.checkVersionUpgrade(a, prefs, AlarmDatabase.getInstance(a)));
		assertEquals(LogSenderActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Stores the accepted version, builds a handler over it and renders needs-acceptance,
	 * has-changes, and the base and added lists of string resource ids as one string.
	 */
	private String policy(int accepted) {
		prefs.edit().putInt("pp_ver_accepted", accepted).commit();
		PolicyState p = new PolicyChangeHandler(prefs);
		return p.getNeedsAcceptance() + " " + p.getHasChanges() + " " + p.getBaseChanges() + p.getAddedChanges();
	}

	@Test
	public void policyStepsByAcceptedVersion() {
		int general = R.string.policy_change_general, law = R.string.policy_changed_bc_law;
		int anal = R.string.policy_change_google_anal;
		// 61 still needs acceptance. From 74 upward the base list shrinks, at 76 the added list is
		// empty, and at 82 nothing has changed.
		assertTrue(policy(61).startsWith("true "));
		assertEquals("false true [" + general + ", " + law + "][" + anal + "]", policy(74));
		assertEquals("false true [" + law + "][" + anal + "]", policy(75));
		assertEquals("false true [" + law + "][]", policy(76));
		assertEquals("false false [][]", policy(82));
	}

	@Test
	public void visitStreakVoteAndUpdatePromptOnlyWhenNothingElseQueued() {
		long now = System.currentTimeMillis();
		// Last visit a day ago and first six days ago returns at least six days. A four-day gap
		// returns 0 and restarts the streak at now.
		prefs.edit().putLong("lCountedVisit", now - DAY).putLong("fCountedVisit", now - 6 * DAY).commit();
		assertTrue(VersionUpgrader.recordVisit(app, prefs) >= 6 * DAY);
		prefs.edit().putLong("lCountedVisit", now - 4 * DAY).commit();
		assertEquals(0, VersionUpgrader.recordVisit(app, prefs));
		assertTrue(prefs.getLong("fCountedVisit", 0) >= now);

		prefs.edit().clear().putInt("version", 93).putBoolean("ver4info_onstart", true)
				.putLong("lCountedVisit", now - DAY).putLong("fCountedVisit", now - 11 * DAY)
				.putLong("ver4info_next_time", now - 1).commit();
		// With an 11-day streak and the prompt time past, the first check without consents returns
		// only 0x10000 and sets longuser but not voteShown. With consents stored, the vote comes
		// first, then the update prompt, which clears fCountedVisit.
		assertEquals(0x10000, check());
		assertFalse(prefs.getBoolean("voteShown", false));
		assertTrue(prefs.getBoolean("longuser", false));
		prefs.edit().putBoolean("consents_ok", true).commit();
		assertEquals(0x10, check());
		assertTrue(prefs.getBoolean("voteShown", false));
		assertEquals(0x80000, check());
		assertFalse(prefs.contains("fCountedVisit"));

		// A next time of 0 gives an empty mask and reschedules the prompt more than 13 days ahead.
		prefs.edit().putLong("ver4info_next_time", 0).commit();
		assertEquals(0, check());
		assertTrue(prefs.getLong("ver4info_next_time", 0) > now + 13 * DAY);
	}
}
