/*
 * Opens and closes the SQLite file that DatabaseHelper defines and has no queries of its own.
 * openDB makes a new helper, readDB uses the shared one, and one of them must run before closeDB.
 */
package com.garvafen.custom.sizewithmemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database class
 *
 */
public class GarvafenDatabase {

	private final Context context;
	private DatabaseHelper DbHelper;
	private SQLiteDatabase database;

	public static final int DB_VERSION_1 = 1;
	public static final String DB_TABLE = "tbl_scan_history";

	public GarvafenDatabase(Context c) {
		context = c;
	}

	// Database Open
	public GarvafenDatabase openDB() {
		DbHelper = new DatabaseHelper(context);
		database = DbHelper.getWritableDatabase();
		return this;
	}

	public GarvafenDatabase readDB() {
		DbHelper = DatabaseHelper.getHelper(context);
		database = DbHelper.getReadableDatabase();
		return this;
	}

	// Database Close
	public void closeDB() {
		DbHelper.close();
	}

}
