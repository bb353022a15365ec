/*
 * Defines the SQLite schema for three tables and creates them the first time the database is
 * opened. The tables hold scanned product thumbnails, arrow or text size memos with start and end
 * coordinates, and images that carry size memos. Table and column names come from the Db* constant
 * classes. onCreate runs each CREATE statement in the order of sqlTables, and onUpgrade only logs.
 */
package com.lv.imanara.custom.measarnote;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lv.imanara.core.base.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

    // デフォルトDB
    private static final String _DATABASE_NAME = "Garvafen_extension.db";
    /**
     * Raising this above 1 makes SQLiteOpenHelper call onUpgrade for an existing file instead of
     * onCreate, and onUpgrade changes no table.
     */
    private static final int _DATABASE_VERSION = 1;
    private Context mContext = null;

    /** 商品の特定のために撮影した imagae を格納するデータベース */
    private static final String TBL_THUMBS_IMAGE =
    		"CREATE TABLE " + DbThumbImages.DB_TABLE + "(" +
                    DbThumbImages.KEY_ID_CODE + " TEXT," + //商品コード
                    DbThumbImages.KEY_CODE_SCAN_TIME + " TEXT," + //スキャン時間
            		DbThumbImages.KEY_IMAGE + " BLOB" + //画像
            			");";

    /** 商品の特定のために撮影した image に対しての寸法メモ */
    private static final String TBL_SIZE_MEMO_ARROW =
    		"CREATE TABLE " + DbSizeWithMemo.SIZE_MEMO_ARROW_TABLE + "(" +
    				DbSizeWithMemo.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    DbSizeWithMemo.KEY_MEMO_TYPE + " INTEGER," + //メモタイプ
            		DbSizeWithMemo.KEY_COORD_START_X  + " TEXT," + //画像上の X 座標
                    DbSizeWithMemo.KEY_COORD_START_Y  + " TEXT," + //画像上の Y 座標
            		DbSizeWithMemo.KEY_COORD_END_X  + " TEXT," + //画像上の X 座標
                    DbSizeWithMemo.KEY_COORD_END_Y  + " TEXT," + //画像上の Y 座標
                    DbSizeWithMemo.KEY_MEMO_UNIT + " TEXT," + //文字で入力した寸法
                    DbSizeWithMemo.KEY_MEMO_TEXT + " TEXT," + //文字メモに対する入力データ
            		DbSizeWithMemo.KEY_MEMO_IMAGE_ID + " INTEGER" + //メモ画像ID
            			");";

    /** 寸法メモを持つ画像 */
    private static final String TBL_SIZE_MEMO_IMAGE =
    		"CREATE TABLE " + DbSizeMemoImage.DB_TABLE + "(" +
                    DbSizeMemoImage.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    DbSizeMemoImage.KEY_IMAGE_URI + " TEXT," + //画像URI
                    DbSizeMemoImage.KEY_EDIT_FLAG + " TEXT," + //編集フラグ
                    DbSizeMemoImage.KEY_UPDATE_TIME + " TEXT," + //更新時間
                    DbSizeMemoImage.KEY_THUMBNAIL_PATH + " TEXT" + //サムネイルパス
            			");";

    /**
     * No statement declares a foreign key or references another table, so the execution order here
     * has no effect on the result.
     */
    private final String[] sqlTables = {
    		TBL_THUMBS_IMAGE,
            TBL_SIZE_MEMO_ARROW,
            TBL_SIZE_MEMO_IMAGE
    };

    /** コンストラクタ */
    public DatabaseHelper(Context context) {
        // A null CursorFactory selects the default cursor; SQLiteOpenHelper does not open or
        // create the file until getReadableDatabase or getWritableDatabase is called.
        super( context, _DATABASE_NAME, null, _DATABASE_VERSION );
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not yet exist, so edits to these
        // statements never reach databases created earlier.
        for(String table_sql: sqlTables) {
        	// Empty or whitespace-only entries are skipped, so execSQL only receives non-blank
        	// statements.
        	if (table_sql.trim().length() > 0) {
        		db.execSQL(table_sql);
        	}
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called when the stored version is lower than _DATABASE_VERSION; any version pair other
        // than 1 to 2, such as 1 to 3, gets only this log line.
        LogUtil.d("DatabaseHelper", "oldVersion:"+ oldVersion + " newVersion:"+ newVersion);

        //バージョン情報がある場合は、DBのテーブル等を操作するスクリプトを入力
        //(oldVersionからnewVersionまでのアップグレード)
        if(oldVersion == 1 && newVersion == 2){
            LogUtil.d("DatabaseHelper", "DB UPDATE 1 to 2");
        }
    }
}
