/*
 * Stores shop search keywords in the search_history table, one row per distinct word together with
 * the time it was last saved, and reads them back by that time. Every DAO takes the writable
 * database of the one shared DatabaseHelper, so DAOs built from different contexts use the same
 * connection.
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
 * Shop search keyword history, newest first.
 */
public class SearchHistoryDao {
    private final SQLiteDatabase db;

    public SearchHistoryDao(Context context) {
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    public List<String> selectResult() {
        List<String> list = new ArrayList<>();
        // Sorting on created, the time of the last save, puts the most recent word at index 0; an
        // empty table gives an empty list.
        try (Cursor c = db.query(DatabaseHelper.TBL_SEARCH_HISTORY, new String[]{"word"}, null, null, null, null, "created DESC")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }

    /** Saves the keyword, or moves it to the top when already saved. */
    public void insertArchivalResult(String word) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("created", System.currentTimeMillis());
        // word is the table's primary key, so CONFLICT_REPLACE removes the old row and inserts a
        // new one with the current time, which makes a repeated keyword sort first again.
        db.insertWithOnConflict(DatabaseHelper.TBL_SEARCH_HISTORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteAll() {
        db.delete(DatabaseHelper.TBL_SEARCH_HISTORY, null, null);
    }
}
