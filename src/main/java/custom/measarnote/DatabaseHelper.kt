package custom.measarnote

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

/**
 * The app's legacy extension database: the photo memo images and their arrows and notes from
 * before the MeasARNote SDK, read once by its legacy importer. SQLiteOpenHelper calls onCreate
 * only when the file does not exist yet.
 */
class DatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        for (sql in sqlTables) {
            db.execSQL(sql)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.d("DatabaseHelper", "oldVersion:$oldVersion newVersion:$newVersion")
    }

    companion object {
        private const val DATABASE_NAME = "Garvafen_extension.db"
        private const val DATABASE_VERSION = 1

        /** 商品の特定のために撮影した image を格納するデータベース */
        private const val TBL_THUMBS_IMAGE = "CREATE TABLE thumb_images(" +
                "id_product_code TEXT," +        // 商品コード
                "code_scan_time TEXT," +         // スキャン時間
                "image BLOB);"                   // 画像

        /** 商品の特定のために撮影した image に対しての寸法メモ */
        private const val TBL_SIZE_MEMO_ARROW = "CREATE TABLE tbl_size_memo_arrow(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "memo_type INTEGER," +           // メモタイプ
                "coord_start_x TEXT," +
                "coord_start_y TEXT," +
                "coord_end_x TEXT," +
                "coord_end_y TEXT," +
                "memo_unit TEXT," +              // 文字で入力した寸法
                "memo_text TEXT," +              // 文字メモに対する入力データ
                "memo_image_id INTEGER);"        // メモ画像ID

        /** 寸法メモを持つ画像 */
        private const val TBL_SIZE_MEMO_IMAGE = "CREATE TABLE tbl_size_memo_image(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "image_uri TEXT," +              // 画像URI
                "image_edit_flag TEXT," +        // 編集フラグ
                "image_update_time TEXT," +      // 更新時間
                "image_thumbnail_path TEXT);"    // サムネイルパス

        private val sqlTables = arrayOf(TBL_THUMBS_IMAGE, TBL_SIZE_MEMO_ARROW, TBL_SIZE_MEMO_IMAGE)
    }
}
