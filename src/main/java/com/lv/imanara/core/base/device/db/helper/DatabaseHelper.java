/*
 * Opens the app's single SQLite file through one process-wide helper and creates its four tables,
 * each with a text primary key, when the file does not exist yet. getInstance must run before
 * createDatabase, because createDatabase uses the static instance without building it. onCreate
 * runs only for a new file, and onUpgrade is empty, so raising DATABASE_VERSION alone changes
 * nothing in an existing file.
 */
package com.lv.imanara.core.base.device.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: favourite shops, downloaded coupons, the brand master and the shop
 * search keyword history.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "imanara.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TBL_FAVORITE = "favorite";
    public static final String TBL_DL_COUPON = "dl_coupon";
    public static final String TBL_BRAND_MASTER = "member_attribute_brand_master";
    public static final String TBL_SEARCH_HISTORY = "search_history";

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized, so two first calls on different threads still build only one helper; it keeps
     * the application context, so no activity is held by the static field.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Opens the database once, which creates its tables on first use. */
    public static void createDatabase() {
        // instance is null until getInstance has been called once.
        instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TBL_FAVORITE + "(shop_id TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE " + TBL_DL_COUPON + "(coupon_id TEXT PRIMARY KEY, shop TEXT)");
        db.execSQL("CREATE TABLE " + TBL_BRAND_MASTER + "(brand_id TEXT PRIMARY KEY, brand_name TEXT)");
        db.execSQL("CREATE TABLE " + TBL_SEARCH_HISTORY + "(word TEXT PRIMARY KEY, created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
