/*
 * Keeps favourite shop IDs in TBL_FAVORITE. Listing, looking up one ID, adding and removing are
 * each a single statement on the writable database obtained in the constructor.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lv.imanara.core.base.device.db.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite shops (MA shop IDs).
 */
public class FavoriteDao {
    private final SQLiteDatabase db;

    public FavoriteDao(Context context) {
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    public List<String> selectFavoriteALL() {
        List<String> list = new ArrayList<>();
        // Results are in rowid order. An empty table gives an empty list, and the cursor is closed
        // when the block exits.
        try (Cursor c = db.query(DatabaseHelper.TBL_FAVORITE, new String[]{"shop_id"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }

    /** @return the shop ID when it is a favourite, else null */
    public String selectFavorite(String shopId) {
        // Reads only the first match, since the caller needs only to know whether the ID exists.
        try (Cursor c = db.query(DatabaseHelper.TBL_FAVORITE, new String[]{"shop_id"}, "shop_id = ?", new String[]{shopId}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void insertFavorite(String shopId) {
        ContentValues values = new ContentValues();
        values.put("shop_id", shopId);
        // With CONFLICT_IGNORE, a row that breaks a table constraint is skipped without an error.
        // If shop_id is unique, adding it twice leaves a single row.
        db.insertWithOnConflict(DatabaseHelper.TBL_FAVORITE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteFavorite(String shopId) {
        // Deleting an ID that is not stored changes nothing.
        db.delete(DatabaseHelper.TBL_FAVORITE, "shop_id = ?", new String[]{shopId});
    }
}
