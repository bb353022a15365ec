/*
 * Defines one SQLite file with three tables and creates them the first time the file is opened.
 * The table classes reach it either through a new instance or through getHelper, which keeps one
 * shared instance. onUpgrade only logs the version numbers.
 */
package com.garvafen.custom.sizewithmemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lv.imanara.core.base.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

	public final String TAG = this.getClass().getSimpleName();

	public static final String DB_NAME = "Garvafen_extension.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; onCreate runs only
	 * when the file does not exist yet.
	 */
	public static final int DB_VERSION = 1;

	public static final String TBL_THUMBS_IMAGE = "CREATE TABLE thumb_images("
			+ "id_product_code TEXT,"
			+ "code_scan_time TEXT,"
			+ "image BLOB"
			+ ");";

	// Size Memo Arrow Table
	public static final String TBL_SIZE_MEMO_ARROW = "CREATE TABLE tbl_size_memo_arrow("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "memo_type INTEGER,"
			+ "coord_start_x TEXT,"
			+ "coord_start_y TEXT,"
			+ "coord_end_x TEXT,"
			+ "coord_end_y TEXT,"
			+ "memo_unit TEXT,"
			+ "memo_text TEXT,"
			+ "memo_image_id INTEGER"
			+ ");";

	// Size Memo Image Table
	public static final String TBL_SIZE_MEMO_IMAGE = "CREATE TABLE tbl_size_memo_image("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "image_uri TEXT,"
			+ "image_edit_flag TEXT,"
			+ "image_update_time TEXT,"
			+ "image_thumbnail_path TEXT"
			+ ");";

	// KEEP UPDATED EACH TIME THE TABLE WILL BE CHANGED
	String[] sqlTables = { TBL_THUMBS_IMAGE, TBL_SIZE_MEMO_ARROW, TBL_SIZE_MEMO_IMAGE};

	String[] dropTables = { "tbl_scan_history","thumb_images","tbl_size_memo_arrow", "tbl_size_memo_image"};

	private static DatabaseHelper instance;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		// Built from the application context so the shared instance does not hold on to an
		// activity; synchronized so two threads cannot each create one.
		if (instance == null) instance = new DatabaseHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : sqlTables) {
			// Blank entries are skipped, so an empty slot in sqlTables creates nothing.
			if (sql.trim().length() > 0) {
				db.execSQL(sql);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.d("DatabaseHelper", "oldVersion:" + oldVersion + " newVersion:" + newVersion);
		// Only logs, so no table is added or changed in an existing file when the version goes up.
		if (oldVersion < DB_VERSION && newVersion == DB_VERSION) {
			LogUtil.d("DatabaseHelper", "DB UPDATE 1 to 2");
		}
	}

	@Override
	public synchronized void close() {
		super.close();
	}

}
