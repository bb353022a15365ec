/*
 * Saves and loads the arrow and comment items drawn on a memo image, one row per item in
 * tbl_size_memo_arrow keyed by the memo image id. add turns each Scale or Comment task into column
 * values and inserts it. getItems rebuilds the tasks from the rows and expands each one into its
 * drawable parts, and delete drops every row of one image. Each public method opens a new
 * DatabaseHelper, works on the writable database and closes the helper before returning, so no
 * connection is held between calls.
 */
package com.seldedex.measarnote.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seldedex.measarnote.edit.BConf;
import com.seldedex.measarnote.edit.item.Comment;
import com.seldedex.measarnote.edit.item.Item;
import com.seldedex.measarnote.edit.item.Scale;
import com.seldedex.measarnote.edit.item.Task;
import com.seldedex.measarnote.repositories.MeasARNoteMemo;

import java.util.ArrayList;
import java.util.List;

/**
 *  DB accessor for MeasARNoteMemo
 */

public class DbMeasARNote implements MeasARNoteMemo {

    private final Context context;
    private DatabaseHelper DbHelper;
    private SQLiteDatabase database;

    static final String SIZE_MEMO_ARROW_TABLE = "tbl_size_memo_arrow";

    // Key name to store data in table tbl_size_memo_arrow
    static final String KEY_ID = "_id";
    static final String KEY_MEMO_TYPE = "memo_type";
    static final String KEY_COORD_START_X = "coord_start_x";
    static final String KEY_COORD_START_Y = "coord_start_y";
    static final String KEY_COORD_END_X = "coord_end_x";
    static final String KEY_COORD_END_Y = "coord_end_y";
    static final String KEY_MEMO_UNIT = "memo_unit";
    static final String KEY_MEMO_TEXT = "memo_text";
    static final String KEY_MEMO_IMAGE_ID = "memo_image_id";

    // Index
    private static final int INDEX_KEY_ID = 0;
    private static final int INDEX_MEMO_TYPE = 1;
    private static final int INDEX_COORD_START_X = 2;
    private static final int INDEX_COORD_START_Y = 3;
    private static final int INDEX_COORD_END_X = 4;
    private static final int INDEX_COORD_END_Y = 5;
    private static final int INDEX_MEMO_UNIT = 6;
    private static final int INDEX_MEMO_TEXT = 7;

    public DbMeasARNote(Context ctx) {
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
    public void add(int memoImageId, List<Task> items) {
        // Returns before opening the database, so an empty save touches no file.
        if (items == null || items.isEmpty()) {
            return;
        }

        open();
        for (Task item : items) {
            ContentValues values = createContentValues(memoImageId, item);
            // Tasks that are neither scales nor comments produce no values and are skipped without
            // writing a row.
            if (values == null) continue;
            database.insert(SIZE_MEMO_ARROW_TABLE, null, values);
        }
        close();
    }

    /**
     * Create object to store data in table tbl_size_memo_arrow
     */
    private ContentValues createContentValues(int memoImageId, Task item) {
        if (item.getType() == Item.eType.SCALE) {
            return createScaleValues(memoImageId, (Scale) item);
        } else if (item.getType() == Item.eType.COMMENT) {
            return createCommentValues(memoImageId, (Comment) item);
        } else {
            return null;
        }
    }

    private ContentValues createScaleValues(int memoImageId, Scale item) {
        ContentValues values = new ContentValues();
        // An item loaded from the table carries its row id, which is written back as _id; a new
        // item leaves _id out, so AUTOINCREMENT assigns one.
        if (Task.NOT_DB_SAVED != item.getId()) {
            values.put(KEY_ID, item.getId());
        }

        // MEMO_TYPE_ARROW and MEMO_TYPE_COMMENT come from the MeasARNoteMemo interface; getItems
        // reads this stored type to decide which object to rebuild.
        values.put(KEY_MEMO_TYPE, MEMO_TYPE_ARROW);
        values.put(KEY_COORD_START_X, item.getPosition()[Task.INDEX_START_X]);
        values.put(KEY_COORD_START_Y, item.getPosition()[Task.INDEX_START_Y]);
        values.put(KEY_COORD_END_X, item.getPosition()[Task.INDEX_STOP_X]);
        values.put(KEY_COORD_END_Y, item.getPosition()[Task.INDEX_STOP_Y]);
        values.put(KEY_MEMO_UNIT, item.mScaleText.getUnit().getTagName());
        values.put(KEY_MEMO_TEXT, item.mScaleText.getText());
        values.put(KEY_MEMO_IMAGE_ID, memoImageId);

        return values;
    }

    private ContentValues createCommentValues(int memoImageId, Comment item) {
        ContentValues values = new ContentValues();
        if (Task.NOT_DB_SAVED != item.getId()) {
            values.put(KEY_ID, item.getId());
        }

        // No unit is stored for a comment, so its memo_unit column stays NULL.
        values.put(KEY_MEMO_TYPE, MEMO_TYPE_COMMENT);
        values.put(KEY_COORD_START_X, item.getPosition()[Task.INDEX_START_X]);
        values.put(KEY_COORD_START_Y, item.getPosition()[Task.INDEX_START_Y]);
        values.put(KEY_COORD_END_X, item.getPosition()[Task.INDEX_STOP_X]);
        values.put(KEY_COORD_END_Y, item.getPosition()[Task.INDEX_STOP_Y]);
        values.put(KEY_MEMO_TEXT, item.mCommentText.getComment());
        values.put(KEY_MEMO_IMAGE_ID, memoImageId);

        return values;
    }

    @Override
    public ArrayList<Task> getItems(int memoImageId) {
        open();
        // Returns every item row of one memo image; with no ORDER BY, rows come back in whatever
        // order SQLite reads them.
        String selectQuery = "select * from " + SIZE_MEMO_ARROW_TABLE + " where " + KEY_MEMO_IMAGE_ID + "='" + memoImageId + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        ArrayList<Task> memoArrows = new ArrayList<>();
        if (cursor.getCount() == 0) {
            cursor.close();
            close();
            return memoArrows;
        }

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Any stored type other than the arrow type is rebuilt as a comment.
            if (cursor.getInt(INDEX_MEMO_TYPE) == MEMO_TYPE_ARROW) {
                Scale scale = new Scale(new BConf(Item.eType.SCALE), context, 0);
                scale.setId(cursor.getInt(INDEX_KEY_ID));
                scale.setPosition(cursor.getString(INDEX_COORD_START_X), cursor.getString(INDEX_COORD_START_Y), cursor.getString(INDEX_COORD_END_X), cursor.getString(INDEX_COORD_END_Y));
                scale.mScaleText.setUnit(cursor.getString(INDEX_MEMO_UNIT), true);
                scale.mScaleText.setText(cursor.getString(INDEX_MEMO_TEXT), true);
                memoArrows.add(scale);

                // A scale row expands to four list entries (the scale, its two triangles and its
                // text) and a comment row expands to two, so one arrow row plus one comment row
                // yield a list of six tasks.
                memoArrows.add(scale.mTriangleStart);
                memoArrows.add(scale.mTriangleStop);
                memoArrows.add(scale.mScaleText);
            } else {
                Comment comment = new Comment(new BConf(Item.eType.COMMENT), context, 0);
                comment.setId(cursor.getInt(INDEX_KEY_ID));
                comment.setPosition(cursor.getString(INDEX_COORD_START_X), cursor.getString(INDEX_COORD_START_Y), cursor.getString(INDEX_COORD_END_X), cursor.getString(INDEX_COORD_END_Y));
                comment.mCommentText.setComment(cursor.getString(INDEX_MEMO_TEXT), true);
                memoArrows.add(comment);
                memoArrows.add(comment.mCommentText);
            }
            cursor.moveToNext();
        }

        cursor.close();
        close();
        return memoArrows;
    }

    @Override
    public void delete(int memoImageId) {
        open();
        // Removes every item row of the image, whatever its type; the image's own row in
        // tbl_size_memo_image is left for DbMeasARNoteMemoImage to delete.
        database.delete(SIZE_MEMO_ARROW_TABLE, KEY_MEMO_IMAGE_ID + "='" + memoImageId + "'", null);
        close();
    }

}
