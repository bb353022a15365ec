package com.garvafen.custom.sizewithmemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Database Size Memo Table
 *
 */
public class DbSizeMemoImage {

	private final Context context;
	private DatabaseHelper DbHelper;
	private SQLiteDatabase database;

	public DbSizeMemoImage(Context c) {
		context = c;
	}

	// DATABASE TABLE
	public static final String DB_TABLE = "tbl_size_memo_image";

	// TABLE COLUMNS
	public static final String KEY_ID = "_id";
	/**
	 * Index constants follow the CREATE TABLE column order, so they are valid only for select *
	 * cursors.
	 */
	public static final int INDEX_KEY_ID = 0;

	public static final String KEY_IMAGE_URI = "image_uri";
	public static final int INDEX_IMAGE_URI = 1;

	public static final String KEY_EDIT_FLAG = "image_edit_flag";
	public static final int INDEX_EDIT_FLAG = 2;

	public static final String KEY_UPDATE_TIME = "image_update_time";
	public static final int INDEX_UPDATE_TIME = 3;

	public static final String KEY_THUMBNAIL_PATH = "image_thumbnail_path";
	public static final int INDEX_THUMBNAIL_PATH = 4;


	// Database Open
	public DbSizeMemoImage openDB() {
		// Builds a private helper, not the shared one, so closeDB after openDB closes only this
		// connection.
		DbHelper = new DatabaseHelper(context);
		database = DbHelper.getWritableDatabase();
		return this;
	}

	public DbSizeMemoImage readDB() {
		// Uses the shared helper, so closeDB after readDB closes the database for every other user
		// of that helper.
		DbHelper = DatabaseHelper.getHelper(context);
		database = DbHelper.getReadableDatabase();
		return this;
	}

	// Database Close
	public void closeDB() {
		// Throws NullPointerException unless openDB or readDB ran first.
		DbHelper.close();
	}

	// Add a new entry
	public long addEntry(String[] info) throws SQLiteException {
		// Create ContentValues object to insert data
		ContentValues cv = new ContentValues();

		// Assign values for each column
		cv.put(KEY_IMAGE_URI, info[0]);
		// info holds, in order: URI, edit flag, update time and thumbnail path. Fewer than four
		// entries throws. insert returns the new _id, or -1 when the row is not written.
		cv.put(KEY_EDIT_FLAG, info[1]);
		cv.put(KEY_UPDATE_TIME, info[2]);
		cv.put(KEY_THUMBNAIL_PATH, info[3]);

		// Insert the row
		return database.insert(DB_TABLE, null, cv);
	}

	// Update an existing entry
	public long updateEntry(String[] info, int idkey) throws SQLiteException {
		// Update the row
		ContentValues cv = new ContentValues();
		cv.put(KEY_IMAGE_URI, info[0]);
		cv.put(KEY_EDIT_FLAG, info[1]);
		cv.put(KEY_UPDATE_TIME, info[2]);
		cv.put(KEY_THUMBNAIL_PATH, info[3]);
		// Returns the number of rows changed, which is 0 when no row has this id.
		return database.update(DB_TABLE, cv, KEY_ID + "=" + idkey, null);
	}

	// Update an existing entry
	public long updateEntryUpdateTime(int idkey, String time) throws SQLiteException {
		// Update the row
		ContentValues cv = new ContentValues();
		cv.put(KEY_UPDATE_TIME, time);
		return database.update(DB_TABLE, cv, KEY_ID + "=" + idkey, null);
	}

	// Get All Entries From a Database
	public Cursor getEntries() {
		String sql = "select * from " + DB_TABLE;
		Cursor c = database.rawQuery(sql, null);
		// The cursor is already moved to the first row. On an empty table there is no row, so
		// check getCount before reading columns.
		c.moveToFirst();
		return c;
	}

	// Get All Entries, newest update first
	public Cursor getEntriesOrderByUpdate() {
		// Update times are TEXT, so they sort as strings. Newest-first holds only for a format
		// that sorts lexically, such as zero-padded yyyyMMddHHmmss.
		String sql = "select * from " + DB_TABLE + " order by "+ KEY_UPDATE_TIME + " desc";
		Cursor c = database.rawQuery(sql, null);
		c.moveToFirst();
		return c;
	}

	// Delete an entry by ID
	public boolean deleteEntry(int IdKey) {
		return database.delete(DB_TABLE, KEY_ID + "='" + IdKey + "'", null) > 0;
	}


}
