package com.velvatro.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Xml;

import com.velvatro.alarmclock.lib.BackupManager;
import com.velvatro.alarmclock.lib.R;
import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.alarmclock.lib.databases.PlaylistDatabase;
import com.velvatro.analytics.AppFlags;
import com.velvatro.logger.Logger;
import com.velvatro.util.DeviceUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Tidies the stored settings, and brings back the copies of the app's files kept on the sdcard.
 */
public class PreferenceCleaner {
	private static final String RESTORED_KEY = "sdcard_restored";

	/**
	 * Visits are counted only until the vote was shown and the user counts as a long user; after
	 * that their dates are dropped.
	 */
	public static void clean(Context c, SharedPreferences prefs){
		if(prefs.getBoolean("voteShown", false) && prefs.getBoolean("longuser", false)){
			prefs.edit().remove("lCountedVisit").remove("fCountedVisit").commit();
		}
	}

	/**
	 * Restores the copies of the app's files kept in the app folder on external storage: the
	 * alarm and playlist databases are copied back in place, the settings file is read into prefs.
	 * False when the folder holds none of them or restoring fails.
	 */
	public static boolean restoreFiles(Context c, SharedPreferences prefs){
		File folder = new File(Environment.getExternalStorageDirectory(), c.getString(R.string.app_folder));
		AlarmDatabase ad = AlarmDatabase.getInstance(c);
		File alarms = new File(folder, ad.getDatabaseName());
		File playlists = new File(folder, "playlists_database");
		File settings = new File(folder, c.getPackageName() + "_preferences.xml");
		if(!alarms.exists() && !playlists.exists() && !settings.exists())
			return false;

		Context dbContext = DeviceUtils.wrapContext(c.getApplicationContext());
		try{
			if(alarms.exists()){
				// Opens again on its next use.
				ad.close();
				copyDatabase(alarms, dbContext.getDatabasePath(alarms.getName()));
			}
			if(playlists.exists()){
				PlaylistDatabase pd = PlaylistDatabase.getInstance(c);
				pd.close();
				try{
					copyDatabase(playlists, dbContext.getDatabasePath(playlists.getName()));
				}finally{
					pd.open();
				}
			}
			if(settings.exists()){
				readSettings(settings, prefs);
				AppFlags.init(c);
			}
			return true;
		}catch(Exception e){
			Logger.error(e, "restoring sdcard files");
			return false;
		}
	}

	public static void setRestored(SharedPreferences prefs, boolean restored){
		prefs.edit().putBoolean(RESTORED_KEY, restored).commit();
	}

	/**
	 * Replaces the database file target, and its journal files, by a copy of source.
	 */
	private static void copyDatabase(File source, File target) throws Exception{
		SQLiteDatabase.deleteDatabase(target);
		target.getParentFile().mkdirs();
		InputStream in = new FileInputStream(source);
		try{
			OutputStream out = new FileOutputStream(target);
			try{
				byte[] buffer = new byte[8192];
				int read;
				while((read = in.read(buffer)) > 0){
					out.write(buffer, 0, read);
				}
			}finally{
				out.close();
			}
		}finally{
			in.close();
		}
	}

	/**
	 * Reads a settings file as SharedPreferences write it (a map of typed entries) into prefs.
	 * String sets are left out.
	 */
	private static void readSettings(File file, SharedPreferences prefs) throws Exception{
		InputStream in = new FileInputStream(file);
		try{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			SharedPreferences.Editor editor = prefs.edit();
			for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()){
				if(event != XmlPullParser.START_TAG)
					continue;
				String type = parser.getName();
				String key = parser.getAttributeValue(null, "name");
				// The map itself and the strings inside a set have no name.
				if(key == null || type.equals("set"))
					continue;
				String value = type.equals("string") ? parser.nextText() : parser.getAttributeValue(null, "value");
				BackupManager.putSetting(editor, type, key, value);
			}
			editor.commit();
		}finally{
			in.close();
		}
	}
}
