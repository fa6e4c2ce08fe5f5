package com.velvatro.alarmclock.lib;

import android.content.Context;
import android.os.Environment;

import com.velvatro.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The backup older versions wrote, without a file chooser, under a fixed name in the app folder.
 */
public class LegacyBackup {
	private static final String FILE_NAME = "backup.txt";

	/**
	 * Restores the old backup file through BackupManager; clear deletes the present alarms
	 * first. Returns the text to show, also when the file is missing or unreadable.
	 */
	public static String restore(Context c, boolean clear){
		File folder = new File(Environment.getExternalStorageDirectory(), c.getString(R.string.app_folder));
		try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(folder, FILE_NAME)), "UTF-8"));
			int version = BackupManager.readHeader(c, reader);
			if(version < 0){
				reader.close();
				return c.getString(version == -2 ? R.string.backup_load_unknown_version : R.string.backup_load_unknown_format);
			}
			return BackupManager.restore(c, reader, version, clear);
		}catch(IOException e){
			Logger.log(e, "old backup not readable");
			return c.getString(R.string.backup_load_error);
		}
	}
}
