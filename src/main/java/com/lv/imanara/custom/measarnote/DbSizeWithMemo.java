/*
 * Names the size-memo table and its columns, which DatabaseHelper builds around an autoincrement
 * _id. The four coordinate columns are declared TEXT, so values come back as strings.
 * memo_image_id is a plain INTEGER with no declared foreign key.
 */
package com.lv.imanara.custom.measarnote;

public class DbSizeWithMemo {

	/** 矢印寸法テーブル名 */
	static final String SIZE_MEMO_ARROW_TABLE = "tbl_size_memo_arrow";

	/** 矢印寸法のキー */
	static final String KEY_ID = "_id";

	/** Key：メモタイプ */
	static final String KEY_MEMO_TYPE = "memo_type";

	/** Key：画像座標（X1） */
	static final String KEY_COORD_START_X = "coord_start_x";

	/** Key：画像座標（X2） */
	static final String KEY_COORD_END_X = "coord_end_x";

	/** Key：画像座標（Y1） */
	static final String KEY_COORD_START_Y = "coord_start_y";

	/** Key：画像座標（Y2） */
	static final String KEY_COORD_END_Y = "coord_end_y";

	/** ID：単位文字 */
	static final String KEY_MEMO_UNIT = "memo_unit";

	/** Key：メモ */
    static final String KEY_MEMO_TEXT = "memo_text";

	/** Key：メモ写真ID */
    static final String KEY_MEMO_IMAGE_ID = "memo_image_id";

}
