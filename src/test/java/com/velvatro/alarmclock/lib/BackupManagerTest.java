/*
 * Round-trips alarms and settings through BackupManager. One alarm and one setting of each
 * SharedPreferences type are saved to a file in the app's files folder. Both stores are then
 * wiped, and the header is read and restored from the same reader. Afterwards the same restore is
 * fed a stream that ends in an unknown line, and the test checks that the alarm and settings
 * restored earlier are still exactly as they were.
 */
package com.velvatro.alarmclock.lib;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.velvatro.TestViews;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.settings.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

	@Test
	public void keepsEscapedTextNullsAndEverySettingTypeAndChangesNothingOnABadLine() throws Exception {
		TestViews.resetDatabases();
		Context c = RuntimeEnvironment.getApplication();
		AlarmDatabase ad = AlarmDatabase.getInstance(c);
		ContentValues alarm = new ContentValues();
		// The name mixes a tab, a backslash followed by n, a real newline and a carriage return,
		// so the saved line must escape each one and still keep the literal backslash-n apart from
		// the newline.
		alarm.put("name", "a\tb\\n\nc\r");
		alarm.put("hour", 7);
		alarm.put("minute", 5);
		ad.insertAlarm(alarm);
		SharedPreferences prefs = Prefs.get(c);
		// One value per preference type, including a long of 2^40 that does not fit in an int and
		// a string with a tab and a trailing backslash.
		prefs.edit().putBoolean("b", true).putInt("i", -3).putLong("l", 1L << 40).putFloat("f", 1.5f)
				.putString("s", "x\ty\\").commit();
		// Copied before the wipe so the restored map can be compared with it by equals.
		Map<String, ?> settings = new HashMap<>(prefs.getAll());
		File file = new File(c.getFilesDir(), "b.icwu_bak");
		assertEquals(file.getAbsolutePath(), BackupManager.save(c, file));

		ad.deleteAllAlarms();
		prefs.edit().clear().commit();
		BufferedReader reader = Files.newBufferedReader(file.toPath(), UTF_8);
		// The header read leaves the reader positioned after it, and the 1 it returns is passed on
		// as restore's third argument.
		assertEquals(1, BackupManager.readHeader(c, reader));
		assertEquals(c.getString(R.string.backup_load_ok), BackupManager.restore(c, reader, 1, false));
		assertEquals("a\tb\\n\nc\r 7 5 0 null", alarms(ad));
		assertEquals(settings, prefs.getAll());

		// The alarm and setting lines are well formed, with \N for the last alarm field; only the
		// third line is unrecognised, so the asserts below show that neither earlier line was
		// applied.
		reader = new BufferedReader(new StringReader("alarm\tX\t1\t2\t0\t\\N\nsetting\tstring\tt\tv\nsomething else\n"));
		assertEquals(c.getString(R.string.backup_load_error), BackupManager.restore(c, reader, 1, true));
		assertEquals("a\tb\\n\nc\r 7 5 0 null", alarms(ad));
		assertEquals(settings, prefs.getAll());
	}

	/**
	 * Joins every column of every row with single spaces and no separator between rows; a null
	 * column comes out as the word null because StringBuilder appends a null String that way.
	 */
	private static String alarms(AlarmDatabase ad) {
		Cursor cursor = ad.queryAlarms(AlarmDatabase.COLUMNS);
		StringBuilder out = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				out.append(i == 0 ? "" : " ").append(cursor.getString(i));
			}
		}
		cursor.close();
		return out.toString();
	}
}
