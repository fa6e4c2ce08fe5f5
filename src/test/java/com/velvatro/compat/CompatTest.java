/*
 * Robolectric tests that build the main activity with preferences marking the start-up dialogs as
 * already seen, then open compatibility dialogs directly and check what their buttons start or
 * store. setUp writes the preferences before the activity is built, so the activity reads them
 * when it is created, and then idles the main looper so posted work has run before each test.
 */
package com.velvatro.compat;

import static com.velvatro.TestViews.click;
import static com.velvatro.TestViews.latestDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velvatro.TestViews;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.activities.ActivityMain;
import com.velvatro.alarmclock.lib.startup.PolicyDialogs;
import com.velvatro.alarmclock.lib.startup.PolicyState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {
	private ActivityMain main;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestViews.resetDatabases();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// A user who has been through every start-up dialog before: the app starts without one.
		prefs.edit().putInt("pp_ver_accepted", 82).putInt("version", 93).putBoolean("consents_ok", true)
				.putBoolean("ver4info_onstart", true).commit();
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notSupportedDownloadOpensFreeLink() {
		// The dialog is shown against the running activity, so the next start recorded by its
		// shadow comes from the download button: a VIEW intent on the free_link string.
		CompatibilityChecks.createNotSupportedDialog(main).show();
		click(latestDialog(), main.getString(R.string.download_new_version));
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(main.getString(R.string.free_link), i.getDataString());
	}

	@Test
	public void android8WarningButtonMarksItShown() {
		// With these preferences the predicate says the warning is not due, yet showPendingDialogs
		// with these arguments still shows a dialog titled important; pressing OK must store
		// and8_info_shown as true and close it.
		assertFalse(Android8Warnings.shouldShowAndroid8Warning(prefs));
		PolicyDialogs.showPendingDialogs(main, prefs, 0x100000, new PolicyState(prefs));
		assertEquals(main.getString(R.string.important), TestViews.texts(latestDialog()).get(0));
		click(latestDialog(), main.getString(R.string.btn_ok));
		assertTrue(prefs.getBoolean("and8_info_shown", false));
		assertFalse(latestDialog().isShowing());
	}
}
