/*
 * Singleton access to an SQLite store of named lists and the files in each, opened through
 * PlaylistDbHelper. The database handle is opened once in the constructor and every method shares
 * it, so after close() a caller must call open() before using it again. Rows in files point at
 * their list through the listId column and carry an ord value that queryFilesOfList can sort by.
 * Rows are addressed by _id, and the boolean methods report whether at least one row was affected.
 * dump walks each list and its files to build a readable text report, which logContents passes to
 * the Logger.
 */
package com.velvatro.alarmclock.lib.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velvatro.util.DeviceUtils;
import com.velvatro.logger.Logger;

public class PlaylistDatabase {
	private final Context context;

	private PlaylistDbHelper helper;
	private SQLiteDatabase db;
	
	private static PlaylistDatabase instance;
	
	/**
	 * The first caller's context creates the instance, and only its application context is kept,
	 * so the singleton does not hold on to the calling component; later calls ignore their
	 * argument.
	 */
	static public PlaylistDatabase getInstance(Context c){
		if(instance == null){
			instance = new PlaylistDatabase(c.getApplicationContext());
		}
		return instance;
	}
	
	private PlaylistDatabase(Context c){
		this.context = DeviceUtils.wrapContext(c);
		helper = new PlaylistDbHelper(this.context);
		open();
	}

	/**
	 * Only the helper's connection is closed; the db field still refers to it, so open() must run
	 * before any further query or write.
	 */
	public void close()
	{
		helper.close();
	}
	
	public void open(){
		db = helper.getWritableDatabase();
	}
	
	//lists
	public long insertList(String name){
		ContentValues values = new ContentValues();
		values.put("name", name);
		// Returns the new row id, or -1 if SQLite rejects the insert, e.g. for a null name, since
		// the column is declared not null.
		return db.insert("lists", null, values);
	}
		
	/**
	 * Removes only the list row; the rows in files that name it in listId are removed separately
	 * through deleteFilesInList.
	 */
	public boolean deleteList(long rowId){
		return db.delete("lists", "_id=" + rowId, null) > 0;
	}

	public Cursor queryLists(String[] fields){
		return db.query("lists", fields, null, null, null, null, null);
	}
	
	public Cursor queryList(long listId, String[] fields){
		return db.query("lists", fields, "_id=" + listId, null, null, null, null);
	}
	
	public boolean updateList(long rowId, String key, String value){
		ContentValues update = new ContentValues();
		update.put(key, value);
		return db.update("lists", update, "_id=" + rowId, null) > 0;
	}
	
	public long countListsByName(String name){
		// Single quotes are doubled so the name stays one SQL string literal, e.g. it's becomes
		// 'it''s'.
		return countLists("name='"+name.replace("'", "''")+"'");
	}
	
	public long countListsByNameExcept(String name, long exceptId){
		// Same count, but the row with exceptId is left out, so a list's own name is not counted
		// against it.
		return countLists("name='"+name.replace("'", "''")+"' AND _id!="+exceptId);
	}
	
	/**
	 * The where text goes into the statement as is, so callers must pass valid SQL; the statement
	 * is closed in finally even if the query throws.
	 */
	public long countLists(String where){
		SQLiteStatement s = db.compileStatement("select count(*) from lists where "+where);
		try{
			return s.simpleQueryForLong();
		}finally{
			s.close();
		}
	}
	
	public int deleteAllLists(){
		return db.delete("lists", null, null);
	}
	
	//files
	public long insertFile(ContentValues values)
	{
		return db.insert("files", null, values);
	}
	
	public long addFile(long listId, String name, String path){
		ContentValues values = new ContentValues();
		values.put("listId", listId);
		values.put("name", name);
		values.put("path", path);
		// ord is not null in the schema, so a placeholder 0 is needed for the insert; it is then
		// replaced by the new row id, so files added later sort after earlier ones, e.g. a file
		// inserted as _id 7 gets ord 7. If the insert fails, insertId is -1 and the update matches
		// no row.
		values.put("ord", 0);
		
		long insertId = insertFile(values);
		ContentValues valuesUpdate = new ContentValues();
		valuesUpdate.put("ord", insertId);
		db.update("files", valuesUpdate, "_id="+insertId, null);

		return insertId;
	}
	
	public Cursor queryFiles(String[] fields){
		return queryFilesOrdered(fields, null);
	}
	
	public Cursor queryFilesOrdered(String[] fields, String orderBy)
	{
		return db.query("files", fields, null, null, null, null, orderBy);
	}
	
	public Cursor queryFilesOfList(long listId, String[] fields, String orderBy){
		return db.query("files", fields, "listId=" + listId, null, null, null, orderBy);
	}
	
	public long countFilesInList(long listId){
		SQLiteStatement s = db.compileStatement("select count(*) from files where listId="+listId);
		try{
			return s.simpleQueryForLong();
		}finally{
			s.close();
		}
	}
	
	public boolean deleteFile(long rowId){
		return db.delete("files", "_id=" + rowId, null) > 0;
	}
	
	public int deleteFilesInList(long listId){
		return db.delete("files", "listId=" + listId, null);
	}

	public int deleteAllFiles(){
		return db.delete("files", null, null);
	}
	
	/**
	 * Overwrites one file's ord with a caller-chosen value, so several files can end up sharing an
	 * ord, and their relative order under an ord sort is then left to SQLite.
	 */
	public boolean setFileOrder(long fileId, int order){
		ContentValues valuesUpdate = new ContentValues();
		valuesUpdate.put("ord", order);
		return db.update("files", valuesUpdate, "_id="+fileId, null) > 0;
	}
	
	public void logContents(){
		Logger.log(dump());
	}
	
	public String dump(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("printing all Lists info\n---------------------------\n");
		
		String listKeys[] = {"_id","name"};
		String fileKeys[] = {"_id","listId","ord","name","path"};
		
		Cursor listCursor = queryLists(listKeys);
		int noLists = listCursor.getCount();
		sb.append("noLists: "+noLists+"\n");

		// On an empty cursor moveToFirst leaves it after the last row, so the loop body never runs
		// and only the header and the count are written.
		listCursor.moveToFirst();
		while(!listCursor.isAfterLast()){
			//print list info
			long listId = listCursor.getLong(0);

			// Files are fetched per list, sorted by ord, and each cursor is closed before moving
			// to the next list.
			Cursor fileCursor = queryFilesOfList(listId, fileKeys, "ord");
			int noFiles = fileCursor.getCount();
			
			sb.append(listId+": "+listCursor.getString(1)+" noFiles:"+noFiles+"\n");
			
			//print its files info
			fileCursor.moveToFirst();
			while(!fileCursor.isAfterLast()){
				String line = "";
				// Every column is read as text, so each line is the file's _id, listId, ord, name
				// and path joined with "; ".
				for(int i=0;i<fileCursor.getColumnCount();i++){
					line = line + fileCursor.getString(i)+"; ";
				}
				sb.append(line+"\n");
				fileCursor.moveToNext();
			}
			fileCursor.close();
			listCursor.moveToNext();	
		}
		listCursor.close();
		
		sb.append("---------------------------\n");
		
		return sb.toString();
	}
}
