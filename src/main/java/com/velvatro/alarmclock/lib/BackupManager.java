package com.velvatro.alarmclock.lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;

import com.velvatro.alarmclock.lib.databases.AlarmDatabase;
import com.velvatro.analytics.AppFlags;
import com.velvatro.logger.Logger;
import com.velvatro.settings.Prefs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backups of the alarms and settings, as UTF-8 text with one record a line and its fields
 * separated by tabs: the header "icwu_backup", version; then one line "alarm", fields in the order
 * of AlarmDatabase.COLUMNS, per alarm; and one line "setting", type, key, value per setting, type
 * being boolean, int, long, float or string. In a field, backslash, tab, newline and carriage
 * return are written as \\, \t, \n and \r, and a null as \N.
 */
public class BackupManager {
	private static final String FORMAT = "icwu_backup";
	/**
	 * The version this app writes. It reads every version up to this one.
	 */
	private static final int VERSION = 1;

	/**
	 * Null when external storage is mounted and writable, otherwise the error text to show.
	 */
	public static String checkStorage(Context c){
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return c.getString(R.string.error_external_notmounted);
		return null;
	}

	/**
	 * Writes the alarms and the settings into file. Returns the file's path, or null on failure.
	 */
	public static String save(Context c, File file){
		try{
			Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			try{
				writer.write(FORMAT + "\t" + VERSION + "\n");

				Cursor alarms = AlarmDatabase.getInstance(c).queryAlarms(AlarmDatabase.COLUMNS);
				try{
					while(alarms.moveToNext()){
						StringBuilder line = new StringBuilder("alarm");
						for(int i = 0; i < AlarmDatabase.COLUMNS.length; i++){
							line.append('\t').append(escape(alarms.getString(i)));
						}
						writer.write(line.append('\n').toString());
					}
				}finally{
					alarms.close();
				}

				for(Map.Entry<String, ?> setting : Prefs.get(c).getAll().entrySet()){
					String type = typeOf(setting.getValue());
					// String sets have no type here and are left out.
					if(type != null)
						writer.write("setting\t" + type + "\t" + escape(setting.getKey()) + "\t" + escape(setting.getValue().toString()) + "\n");
				}
			}finally{
				writer.close();
			}
			return file.getAbsolutePath();
		}catch(IOException e){
			Logger.error(e, "saving backup");
			return null;
		}
	}

	/**
	 * Reads the header line. Returns the format version (0 or more), -1 when the text is no
	 * backup, -2 when it comes from a newer version than this app knows.
	 */
	public static int readHeader(Context c, BufferedReader reader) throws IOException{
		String line = reader.readLine();
		if(line == null || !line.startsWith(FORMAT + "\t"))
			return -1;
		int version;
		try{
			version = Integer.parseInt(line.substring(FORMAT.length() + 1));
		}catch(NumberFormatException e){
			return -1;
		}
		if(version < 0)
			return -1;
		return version > VERSION ? -2 : version;
	}

	/**
	 * Reads the rest of a backup whose header readHeader accepted, and closes the reader. The
	 * alarms are added, after deleting the present ones when clear is set, and the settings of the
	 * file overwrite the stored ones. Nothing changes unless the whole file reads well. Every
	 * version so far has the same lines. Returns the text to show.
	 */
	public static String restore(Context c, BufferedReader reader, int version, boolean clear){
		try{
			List<ContentValues> alarms = new ArrayList<ContentValues>();
			SharedPreferences.Editor editor = Prefs.get(c).edit();
			try{
				String line;
				while((line = reader.readLine()) != null){
					String[] fields = line.split("\t", -1);
					if(fields[0].equals("alarm") && fields.length == AlarmDatabase.COLUMNS.length + 1){
						ContentValues values = new ContentValues();
						for(int i = 0; i < AlarmDatabase.COLUMNS.length; i++){
							values.put(AlarmDatabase.COLUMNS[i], unescape(fields[i + 1]));
						}
						alarms.add(values);
					}else if(fields[0].equals("setting") && fields.length == 4){
						putSetting(editor, fields[1], unescape(fields[2]), unescape(fields[3]));
					}else{
						throw new IOException("not a backup line: " + line);
					}
				}
			}finally{
				reader.close();
			}

			AlarmDatabase ad = AlarmDatabase.getInstance(c);
			if(clear)
				ad.deleteAllAlarms();
			for(ContentValues values : alarms){
				ad.insertAlarm(values);
			}
			editor.commit();
			AppFlags.init(c);
			return c.getString(R.string.backup_load_ok);
		}catch(Exception e){
			Logger.error(e, "restoring backup");
			return c.getString(R.string.backup_load_error);
		}
	}

	/**
	 * Puts value, given as text, into editor with its type: boolean, int, long, float or string.
	 */
	public static void putSetting(SharedPreferences.Editor editor, String type, String key, String value){
		if(type.equals("boolean"))
			editor.putBoolean(key, Boolean.parseBoolean(value));
		else if(type.equals("int"))
			editor.putInt(key, Integer.parseInt(value));
		else if(type.equals("long"))
			editor.putLong(key, Long.parseLong(value));
		else if(type.equals("float"))
			editor.putFloat(key, Float.parseFloat(value));
		else if(type.equals("string"))
			editor.putString(key, value);
		else
			throw new IllegalArgumentException("unknown setting type " + type);
	}

	private static String typeOf(Object value){
		if(value instanceof Boolean)
			return "boolean";
		if(value instanceof Integer)
			return "int";
		if(value instanceof Long)
			return "long";
		if(value instanceof Float)
			return "float";
		if(value instanceof String)
			return "string";
		return null;
	}

	private static String escape(String s){
		if(s == null)
			return "\\N";
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < s.length(); i++){
			char ch = s.charAt(i);
			switch(ch){
				case '\\': sb.append("\\\\"); break;
				case '\t': sb.append("\\t"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static String unescape(String s){
		if(s.equals("\\N"))
			return null;
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < s.length(); i++){
			char ch = s.charAt(i);
			if(ch == '\\' && i + 1 < s.length()){
				char next = s.charAt(++i);
				switch(next){
					case 't': sb.append('\t'); break;
					case 'n': sb.append('\n'); break;
					case 'r': sb.append('\r'); break;
					default: sb.append(next);
				}
			}else{
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
