package com.velvatro.alarmclock.lib;

import android.content.Context;
import android.database.Cursor;

import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.alarmclock.lib.databases.PlaylistDatabase;

/**
 * Keeps the alarms' playlist references in line with PlaylistDatabase.
 */
public class PlaylistSync {
	/**
	 * An alarm whose playlist PlaylistDatabase no longer holds (e.g. one restored from a backup of
	 * another device) is set to no playlist.
	 */
	public static void sync(Context c, AlarmDatabase ad){
		PlaylistDatabase pd = PlaylistDatabase.getInstance(c);
		Cursor alarms = ad.queryAlarms(new String[]{"playlist"});
		try{
			while(alarms.moveToNext()){
				if(alarms.isNull(0))
					continue;
				long listId = alarms.getLong(0);
				Cursor list = pd.queryList(listId, new String[]{"_id"});
				boolean exists = list.getCount() > 0;
				list.close();
				if(!exists)
					ad.clearPlaylist(listId);
			}
		}finally{
			alarms.close();
		}
	}
}
