/*
 * Creates the SQLite schema for memo data when the database is first opened. The constructor asks
 * a Dagger-built memo store for the database file name and version, onCreate runs each CREATE
 * TABLE statement listed in sqlTables, and onUpgrade only logs. DbMeasARNote and
 * DbMeasARNoteMemoImage construct this helper on every open, and they supply the table and column
 * names used in two of the statements.
 */
package com.seldedex.measarnote.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;

/**
 * Database helper class to quickly instantiate database
 */

class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Kept so that onUpgrade can build the Dagger component again to read the current store
     * version.
     */
    private Context mContext;

    // Array of SQL table
    private final String[] sqlTables = {
            // 1. table thumb_images
            TBL_THUMBS_IMAGE,
            // 2. table MemoArrowNote
            TBL_SIZE_MEMO_ARROW,
            // 3. table MemoImage
            TBL_SIZE_MEMO_IMAGE
    };

    /*/ 1. table
     * Table thumb_images
     */
    private static final String TBL_THUMBS_IMAGE =
            "CREATE TABLE " + "thumb_images" + "(" +
                    "id_product_code" + " TEXT," +
                    "code_scan_time" + " TEXT," +
                    "image" + " BLOB"
                    + ");";

    /*/ 2. table
     * Table tbl_size_memo_arrow
     */
    private static final String TBL_SIZE_MEMO_ARROW =
            "CREATE TABLE " + DbMeasARNote.SIZE_MEMO_ARROW_TABLE + "(" +
                    DbMeasARNote.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    DbMeasARNote.KEY_MEMO_TYPE + " INTEGER," +
                    DbMeasARNote.KEY_COORD_START_X + " TEXT," +
                    DbMeasARNote.KEY_COORD_START_Y + " TEXT," +
                    DbMeasARNote.KEY_COORD_END_X + " TEXT," +
                    DbMeasARNote.KEY_COORD_END_Y + " TEXT," +
                    DbMeasARNote.KEY_MEMO_UNIT + " TEXT," +
                    DbMeasARNote.KEY_MEMO_TEXT + " TEXT," +
                    // Store the foreign key of record match this record in the tbl_size_memo_image
                    DbMeasARNote.KEY_MEMO_IMAGE_ID + " INTEGER" +
                    ");";

    /**
     * 3. table tbl_size_memo_image
     */
    private static final String TBL_SIZE_MEMO_IMAGE =
            "CREATE TABLE " + DbMeasARNoteMemoImage.DB_TABLE + "(" +
                    DbMeasARNoteMemoImage.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    DbMeasARNoteMemoImage.KEY_IMAGE_URI + " TEXT," +
                    DbMeasARNoteMemoImage.KEY_EDIT_FLAG + " TEXT," +
                    DbMeasARNoteMemoImage.KEY_UPDATE_TIME + " TEXT," +
                    DbMeasARNoteMemoImage.KEY_THUMBNAIL_PATH + " TEXT" +
                    ");";

    /**
     * SQLiteOpenHelper compares the version passed here with the one stored in the database file
     * to decide whether to call onCreate, onUpgrade or neither when the database is opened.
     */
    DatabaseHelper(Context context) {
        // Store name and version come from the Dagger-provided memo store
        super(context,
                DaggerMeasARNoteComponent.builder().context(context).build().getMeasARNoteMemoStore().getStoreName(),
                null,
                DaggerMeasARNoteComponent.builder().context(context).build().getMeasARNoteMemoStore().getStoreVersion());
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database has no schema yet, so a change here
        // does not reach an existing database without an onUpgrade step.
        for (String sqlTable : sqlTables) {
            // Create table if table name of sqLiteTable is not blank
            if (sqlTable.trim().length() > 0) {
                db.execSQL(sqlTable);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DatabaseHelper", "oldVersion:" + oldVersion + " newVersion:" + newVersion);
        int version = DaggerMeasARNoteComponent.builder().context(mContext).build().getMeasARNoteMemoStore().getStoreVersion();
        // The check passes only on a move from an older version to exactly the current one;
        // because the body only logs, existing tables and rows are left as they were.
        if (oldVersion < version && newVersion == version) {
            // No schema change yet, only logged
            Log.d("DatabaseHelper", "DB UPDATE 1 to 2");
        }
    }
}
