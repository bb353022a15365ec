/*
 * Reads and writes tbl_size_memo_arrow, where each row is an arrow or a comment drawn on an image
 * and linked to it by memo_image_id. A caller first calls openDB or readDB, which store the helper
 * and database every later method uses, and ends with closeDB. Queries return a cursor already on
 * its first row, and callers read its columns by the INDEX constants.
 */
package com.garvafen.custom.sizewithmemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Database Size Memo Arrow Table
 *
 */
public class DbSizeWithMemo {

	private final Context context;
	/**
	 * Set by openDB or readDB; until one of them runs it is null, so closeDB and every query fail.
	 */
	private DatabaseHelper DbHelper;
	private SQLiteDatabase database;

	public DbSizeWithMemo(Context c) {
		context = c;
	}

	/**
	 * Values stored in memo_type.
	 */
	public static final int MEMO_TYPE_ARROW = 0;
	public static final int MEMO_TYPE_COMMENT = 1;

	// DATABASE TABLES
	public static final String SIZE_MEMO_ARROW_TABLE = "tbl_size_memo_arrow";
	public static final String SIZE_MEMO_IMAGE_TABLE = "tbl_size_memo_image";

	// TABLE COLUMNS
	public static final String KEY_ID = "_id";

	public static final String KEY_MEMO_TYPE = "memo_type";
	/**
	 * Column positions in a select * row, counted from _id at 0 in the order of the table's create
	 * statement; they must change if that order changes.
	 */
	public static final int INDEX_MEMO_TYPE= 1;

	public static final String KEY_COORD_STARTX = "coord_start_x";
	public static final int INDEX_COORD_STARTX = 2;

	public static final String KEY_COORD_STARTY = "coord_start_y";
	public static final int INDEX_COORD_STARTY = 3;

	public static final String KEY_COORD_ENDX = "coord_end_x";
	public static final int INDEX_COORD_ENDX = 4;

	public static final String KEY_COORD_ENDY = "coord_end_y";
	public static final int INDEX_COORD_ENDY = 5;

	public static final String KEY_MEMO_UNIT = "memo_unit";
	public static final int INDEX_MEMO_UNIT = 6;

	public static final String KEY_MEMO_TEXT = "memo_text";
	public static final int INDEX_MEMO_TEXT = 7;

	public static final String KEY_MEMO_IMAGE_ID = "memo_image_id";
	public static final int INDEX_IMAGE_ID = 8;


	// Database Open
	public DbSizeWithMemo openDB() {
		// Makes a new helper on each call, while readDB uses the shared one from getHelper; both
		// open the same file.
		DbHelper = new DatabaseHelper(context);
		database = DbHelper.getWritableDatabase();
		return this;
	}

	public DbSizeWithMemo readDB() {
		DbHelper = DatabaseHelper.getHelper(context);
		database = DbHelper.getReadableDatabase();
		return this;
	}

	// Database Close
	public void closeDB() {
		// Closes the helper stored by the last openDB or readDB call.
		DbHelper.close();
	}


	// Add a new entry
	public void addEntry(int memoType, float startX, float startY, float endX, float endY, String unit
			, String text, int imageID) throws SQLiteException {
		// Create ContentValues object to insert data
		ContentValues cv = new ContentValues();

		// Assign values for each column
		cv.put(KEY_MEMO_TYPE, memoType);
		// The coordinates are floats, but their columns are declared TEXT, so SQLite turns them
		// into text when it stores them.
		cv.put(KEY_COORD_STARTX, startX);
		cv.put(KEY_COORD_STARTY, startY);
		cv.put(KEY_COORD_ENDX, endX);
		cv.put(KEY_COORD_ENDY, endY);
		cv.put(KEY_MEMO_UNIT, unit);
		cv.put(KEY_MEMO_TEXT, text);
		cv.put(KEY_MEMO_IMAGE_ID, imageID);

		// Insert the row
		database.insert(SIZE_MEMO_ARROW_TABLE, null, cv);
	}

	// Add a new entry
	public void addEntryHasId(int id, int memoType, float startX, float startY, float endX, float endY, String unit
			, String text, int imageID) throws SQLiteException {
		// Create ContentValues object to insert data
		ContentValues cv = new ContentValues();

		// Assign values for each column
		cv.put(KEY_ID, id);
		// Same as addEntry except that the caller gives _id instead of AUTOINCREMENT choosing it;
		// if that _id already exists, insert returns -1 instead of throwing, and this method does
		// not use the return value.
		cv.put(KEY_MEMO_TYPE, memoType);
		cv.put(KEY_COORD_STARTX, startX);
		cv.put(KEY_COORD_STARTY, startY);
		cv.put(KEY_COORD_ENDX, endX);
		cv.put(KEY_COORD_ENDY, endY);
		cv.put(KEY_MEMO_UNIT, unit);
		cv.put(KEY_MEMO_TEXT, text);
		cv.put(KEY_MEMO_IMAGE_ID, imageID);

		// Insert the row
		database.insert(SIZE_MEMO_ARROW_TABLE, null, cv);
	}

	// Update an existing entry
	public void updateEntry(String[] info, int idkey) throws SQLiteException {

		// Update the row
		ContentValues cv = new ContentValues();
		// info must hold eight values in this order: type, start x, start y, end x, end y, unit,
		// text, image id; with fewer it throws ArrayIndexOutOfBoundsException. SQLite turns
		// numeric text such as "1" into an integer in the INTEGER columns.
		cv.put(KEY_MEMO_TYPE, info[0]);
		cv.put(KEY_COORD_STARTX, info[1]);
		cv.put(KEY_COORD_STARTY, info[2]);
		cv.put(KEY_COORD_ENDX, info[3]);
		cv.put(KEY_COORD_ENDY, info[4]);
		cv.put(KEY_MEMO_UNIT, info[5]);
		cv.put(KEY_MEMO_TEXT, info[6]);
		cv.put(KEY_MEMO_IMAGE_ID, info[7]);
		// _id is the primary key, so this changes at most one row; an unknown id leaves the table
		// unchanged.
		database.update(SIZE_MEMO_ARROW_TABLE, cv, KEY_ID + "=" + idkey, null);

	}

	// Get All Entries From a Database
	public Cursor getEntries() {
		String sql = "select * from " + SIZE_MEMO_ARROW_TABLE;
		Cursor c = database.rawQuery(sql, null);
		// On an empty table the cursor ends up past the last row, so callers must check getCount
		// before reading.
		c.moveToFirst();
		return c;
	}

	// Get the entries of an image
	public Cursor getEntriesByImageId(int id) {
		// The id is quoted, but SQLite applies the column's INTEGER affinity to the literal, so id
		// 5 gives memo_image_id='5', which matches rows stored with 5.
		String sql = "select * from " + SIZE_MEMO_ARROW_TABLE + " where " + KEY_MEMO_IMAGE_ID + "='" + id + "'";
		Cursor c = database.rawQuery(sql, null);
		c.moveToFirst();
		return c;
	}


	// Delete the entries of an image
	public boolean deleteEntryForImageId(int id) {
		// Removes every memo of the image; returns true only if at least one row was deleted.
		return database.delete(SIZE_MEMO_ARROW_TABLE, KEY_MEMO_IMAGE_ID + "='" + id + "'", null) > 0;
	}
}
