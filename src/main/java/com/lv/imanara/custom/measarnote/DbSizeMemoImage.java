/*
 * Names the memo-image table and its columns; DatabaseHelper builds that table with _id as an
 * autoincrement key and the other four columns as TEXT.
 */
package com.lv.imanara.custom.measarnote;

public class DbSizeMemoImage {

	/** 寸法メモ画像テーブル名 */
	static final String DB_TABLE = "tbl_size_memo_image";

	/** 寸法メモ画像のキー */
	static final String KEY_ID = "_id";

	/** Key：画像URI */
	static final String KEY_IMAGE_URI = "image_uri";

	/** Key：編集フラグ */
	static final String KEY_EDIT_FLAG = "image_edit_flag";

	/** Key：更新時間 */
	static final String KEY_UPDATE_TIME = "image_update_time";

	/** Key：サムネイルパス */
    static final String KEY_THUMBNAIL_PATH = "image_thumbnail_path";

}
