package com.garvafen.custom.sizewithmemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Database Thumbnails Image class
 *
 */
public class DbThumbImages {

	private final Context context;
	private DatabaseHelper DbHelper;
	private SQLiteDatabase database;

	public DbThumbImages(Context c) {
		context = c;
	}

	// DATABASE TABLE
	public static final String DB_TABLE = "thumb_images";

	// TABLE COLUMNS
	public static final String KEY_IDCODE = "id_product_code";
	/**
	 * The table has no _id, so a row is found only by product code plus scan time. Nothing stops
	 * duplicates of that pair.
	 */
	public static final int INDEX_IDCODE = 0;

	public static final String KEY_CODE_SCANTIME = "code_scan_time";
	public static final int INDEX_SCAN_TIME = 1;

	public static final String KEY_IMAGE = "image";
	public static final int INDEX_IMAGE = 2;


	// Database Open
	public DbThumbImages openDB() {
		DbHelper = new DatabaseHelper(context);
		database = DbHelper.getWritableDatabase();
		return this;
	}

	public DbThumbImages readDB() {
		DbHelper = DatabaseHelper.getHelper(context);
		database = DbHelper.getReadableDatabase();
		return this;
	}

	// Database Close
	public void closeDB() {
		DbHelper.close();
	}


	// Add a new entry
	public void addEntry(String idkey, String time, byte[] image) throws SQLiteException {
		// Create ContentValues object to insert data
		ContentValues cv = new ContentValues();

		// Assign values for each column
		cv.put(KEY_IDCODE, idkey);
		cv.put(KEY_CODE_SCANTIME, time);
		cv.put(KEY_IMAGE, image);

		// Insert the row
		database.insert(DB_TABLE, null, cv);
	}

	// Get All Entries From a Database
	public Cursor getEntries() {
		String sql = "select * from " + DB_TABLE;
		Cursor c = database.rawQuery(sql, null);
		c.moveToFirst();
		return c;
	}

	public Cursor getImageEntry(String idkey, String time) {
		String sql = "select * from " + DB_TABLE + " where " + KEY_IDCODE + "=? and "+ KEY_CODE_SCANTIME + "=?";
		// Values are bound, not spliced in. String.valueOf turns a null into the text "null"
		// rather than SQL NULL, so a null matches only that literal.
		Cursor c = database.rawQuery(sql, new String[] { String.valueOf(idkey), String.valueOf(time) });
		c.moveToFirst();
		return c;
	}

	// Delete All Rows from Table
	public void deleteAllRows() {
		// No where clause, so every thumbnail row is removed.
		database.delete(DB_TABLE, null, null);
	}

	// Delete the rows of a product code and scan time
	public boolean deleteThumbEntry(String IdCode, String time) {
		String where = KEY_IDCODE + "=? and "+ KEY_CODE_SCANTIME + "=?";
		// All rows with this code and time go, duplicates included. Returns true if at least one
		// did.
		return database.delete(DB_TABLE, where, new String[] { String.valueOf(IdCode), String.valueOf(time) }) > 0;
	}

}
