/*
 * Keeps one row per saved memo image in tbl_size_memo_image, holding the image path, an editable
 * flag, an update time and a thumbnail path. add inserts MemoImage objects, updateTime rewrites
 * one row's time, getSortedImages reads every row into MemoImage objects ordered by update time
 * descending, and delete removes one row by id. getImagesCount reuses getSortedImages. As in
 * DbMeasARNote, each call opens its own DatabaseHelper and closes it before returning.
 */
package com.seldedex.measarnote.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldedex.measarnote.adapter.MemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;

import java.util.ArrayList;
import java.util.List;

public class DbMeasARNoteMemoImage implements MeasARNoteMemoImage {

    private final Context context;
    private DatabaseHelper DbHelper;
    private SQLiteDatabase database;

    // Database table
    static final String DB_TABLE = "tbl_size_memo_image";

    // Column name of the table
    static final String KEY_ID = "_id";
    static final String KEY_IMAGE_URI = "image_uri";
    static final String KEY_EDIT_FLAG = "image_edit_flag";
    static final String KEY_UPDATE_TIME = "image_update_time";
    static final String KEY_THUMBNAIL_PATH = "image_thumbnail_path";

    /**
     * The flag is stored as text in the image_edit_flag column, and only "1" reads back as
     * editable.
     */
    private static final String EDITABLE_TRUE = "1";
    private static final String EDITABLE_FALSE = "0";

    // Index
    private static final int INDEX_KEY_ID = 0;
    private static final int INDEX_IMAGE_URI = 1;
    private static final int INDEX_EDIT_FLAG = 2;
    private static final int INDEX_UPDATE_TIME = 3;
    private static final int INDEX_THUMBNAIL_PATH = 4;

    public DbMeasARNoteMemoImage(Context ctx) {
        this.context = ctx;
    }

    private void open() {
        // Get instance of DatabaseHelper for specific database
        DbHelper = new DatabaseHelper(context);
        // Use DbHelper to get writable database
        database = DbHelper.getWritableDatabase();
    }

    private void close() {
        DbHelper.close();
    }

    @Override
    public void add(List<MemoImage> memoImages) {
        if (memoImages == null || memoImages.isEmpty()) {
            return;
        }

        open();
        for (MemoImage item : memoImages) {
            ContentValues values = createContentValues(item);
            database.insert(DB_TABLE, null, values);
        }
        close();
    }

    private ContentValues createContentValues(MemoImage memoImage) {
        ContentValues values = new ContentValues();
        // No _id is put, so each insert gets a new id from AUTOINCREMENT.
        values.put(KEY_IMAGE_URI, memoImage.getPath());
        values.put(KEY_EDIT_FLAG, memoImage.isEditable() ? EDITABLE_TRUE : EDITABLE_FALSE);
        values.put(KEY_UPDATE_TIME, memoImage.getUpdateTime());
        values.put(KEY_THUMBNAIL_PATH, memoImage.getThumbnailPath());
        return values;
    }

    @Override
    public void updateTime(int imageId, String updateTime) {
        // Update value of field KEY_UPDATE_TIME to updateTime value
        open();
        ContentValues values = new ContentValues();
        values.put(KEY_UPDATE_TIME, updateTime);
        // Matches only the row whose _id equals imageId; an unknown id updates nothing.
        database.update(DB_TABLE, values, KEY_ID + "=" + imageId, null);
        close();
    }

    @Override
    public int getImagesCount() {
        // Return number of rows in table DB_TABLE
        return getSortedImages().size();
    }

    @Override
    public ArrayList<MemoImage> getSortedImages() {

        open();
        // Sorts by the stored time text, so the order is a string comparison of whatever format
        // the caller wrote.
        String selectQuery = "select * from " + DB_TABLE + " order by " + KEY_UPDATE_TIME + " desc";
        Cursor cursor = database.rawQuery(selectQuery, null);
        ArrayList<MemoImage> memoImages = new ArrayList<>();
        if (cursor.getCount() == 0) {
            cursor.close();
            close();
            return memoImages;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MemoImage memoImage = new MemoImage();
            memoImage.setImageId(cursor.getInt(INDEX_KEY_ID));
            memoImage.setPath(cursor.getString(INDEX_IMAGE_URI));
            memoImage.setEditable(isEditable(cursor.getString(INDEX_EDIT_FLAG)));
            memoImage.setUpdateTime(cursor.getString(INDEX_UPDATE_TIME));
            memoImage.setThumbnailPath(cursor.getString(INDEX_THUMBNAIL_PATH));
            memoImages.add(memoImage);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return memoImages;
    }

    @Override
    public void delete(int imageId) {
        open();
        database.delete(DB_TABLE, KEY_ID + "='" + imageId + "'", null);
        close();
    }

    private boolean isEditable(String editableFlag) {
        // Any value other than "1", null included, reads as not editable.
        return EDITABLE_TRUE.equals(editableFlag);
    }

}
