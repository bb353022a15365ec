/*
 * Names the thumbnail image table and its columns: product code, scan time and image.
 */
package com.seldedex.measarnote.db;

class DbThumbImages {
    static final String KEY_ID_CODE = "id_product_code";
    static final String KEY_CODE_SCAN_TIME = "code_scan_time";
    static final String KEY_IMAGE = "image";
    static final String DB_TABLE = "thumb_images";
}
