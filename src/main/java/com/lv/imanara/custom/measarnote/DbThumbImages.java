/*
 * Names the thumbnail table; DatabaseHelper creates it without a primary key, so duplicate product
 * codes are accepted.
 */
package com.lv.imanara.custom.measarnote;

class DbThumbImages{
	
	/** 画像テーブル名 */
	static final String DB_TABLE = "thumb_images";
	
	/** Key：商品コード */
	static final String KEY_ID_CODE = "id_product_code";
	
	/** Key：スキャン時間 */
	static final String KEY_CODE_SCAN_TIME = "code_scan_time";
	
	/** Key：画像 */
	static final String KEY_IMAGE = "image";

}
