/*
 * Exercises PlaylistDatabase on one instance: two lists, name counts with and without an excluded
 * id, files added to each list, one file reordered, the text dump, then deletions. The dump string
 * pins the exact format: a header, the list count, each list with its file count, then its files
 * as semicolon-separated rows. Within a list, rows follow the third field, which is why a, moved
 * to 9, prints after b.
 */
package com.velvatro.alarmclock.lib.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvatro.TestViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDatabaseTest {

	@Test
	public void addsCountsOrdersDeletesAndDumpsListsAndFiles() throws Exception {
		TestViews.resetDatabases();
		PlaylistDatabase db = PlaylistDatabase.getInstance(RuntimeEnvironment.getApplication());
		long rock = db.insertList("Rock");
		// The apostrophe checks that a quoted name is stored and matched intact, as the count of 1
		// below shows.
		long kids = db.insertList("Kid's");
		assertEquals(1, db.countListsByName("Kid's"));
		// Excluding the only list with that name gives 0, while excluding a different id still
		// counts Rock.
		assertEquals(0, db.countListsByNameExcept("Kid's", kids));
		assertEquals(1, db.countListsByNameExcept("Rock", kids));

		long a = db.addFile(rock, "a", "/m/a.mp3");
		long b = db.addFile(rock, "b", "/m/b.mp3");
		db.addFile(kids, "c", "/m/c.mp3");
		assertEquals(2, db.countFilesInList(rock));
		assertTrue(db.setFileOrder(a, 9));
		assertEquals("printing all Lists info\n---------------------------\nnoLists: 2\n"
				+ "1: Rock noFiles:2\n2; 1; 2; b; /m/b.mp3; \n1; 1; 9; a; /m/a.mp3; \n"
				+ "2: Kid's noFiles:1\n3; 2; 3; c; /m/c.mp3; \n---------------------------\n", db.dump());

		assertTrue(db.deleteFile(b));
		assertEquals(1, db.countFilesInList(rock));
		// Only one row is left in Rock because b was deleted just before; the Kid's file stays, as
		// the last assert checks.
		assertEquals(1, db.deleteFilesInList(rock));
		assertTrue(db.deleteList(rock));
		assertEquals(0, db.countListsByName("Rock"));
		assertEquals(1, db.countFilesInList(kids));
	}
}
