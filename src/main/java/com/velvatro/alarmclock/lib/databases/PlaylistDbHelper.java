/*
 * Creates the playlist database at schema version 1 with a lists table of names and a files table
 * whose listId column holds a list's _id; no foreign key ties the two tables, so PlaylistDatabase
 * removes rows from each table itself.
 */
package com.velvatro.alarmclock.lib.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PlaylistDbHelper extends SQLiteOpenHelper{
	PlaylistDbHelper(Context context) {
		super(context, "playlists_database", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table lists(_id integer primary key autoincrement, name text not null);");		
		db.execSQL("create table files(_id integer primary key autoincrement, name text not null,path text not null,ord integer not null,listId integer not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
