package com.velvatro.alarmclock.lib.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvatro.util.DeviceUtils;

/**
 * Single shared access point to the alarms database. Table "alarms": one row per alarm, its time,
 * name, whether it is on, and the _id of its playlist in PlaylistDatabase (null for none).
 */
public class AlarmDatabase extends SQLiteOpenHelper {
	/**
	 * Every column but _id, in the order a backup keeps them.
	 */
	public static final String[] COLUMNS = {"name", "hour", "minute", "enabled", "playlist"};

	private static AlarmDatabase instance;

	/**
	 * Keeps the application context, so the single instance does not hold on to an activity.
	 */
	static public AlarmDatabase getInstance(Context c){
		if(instance == null){
			instance = new AlarmDatabase(DeviceUtils.wrapContext(c.getApplicationContext()));
		}
		return instance;
	}

	private AlarmDatabase(Context c){
		super(c, "alarms_database", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table alarms(_id integer primary key autoincrement, name text, hour integer not null, minute integer not null, enabled integer not null default 0, playlist integer);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Sets keys[i] to values[i] in the rows matching where (SQL, as is); a null where means all
	 * rows. Returns the number of rows changed.
	 */
	public int update(String where, String[] keys, String[] values){
		ContentValues update = new ContentValues();
		for(int i = 0; i < keys.length; i++){
			update.put(keys[i], values[i]);
		}
		return getWritableDatabase().update("alarms", update, where, null);
	}

	public Cursor queryAlarms(String[] fields){
		return getWritableDatabase().query("alarms", fields, null, null, null, null, "_id");
	}

	public long insertAlarm(ContentValues values){
		return getWritableDatabase().insert("alarms", null, values);
	}

	public int deleteAllAlarms(){
		return getWritableDatabase().delete("alarms", null, null);
	}

	/**
	 * Sets the alarms that use playlist listId to no playlist.
	 */
	public int clearPlaylist(long listId){
		ContentValues update = new ContentValues();
		update.putNull("playlist");
		return getWritableDatabase().update("alarms", update, "playlist=?", new String[]{String.valueOf(listId)});
	}
}
