/*
 * Saves the brand master for the member attribute and reads it back. A save empties
 * TBL_BRAND_MASTER and inserts every given brand inside one transaction. A read maps each row, in
 * rowid order, to a BrandListItemData.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lv.imanara.core.base.device.db.helper.DatabaseHelper;
import com.lv.imanara.core.maapi.result.entity.Brand;
import com.lv.imanara.core.module.data.BrandListItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand master for the member attribute "brand"; replaced as a whole on each save.
 */
public class MemberAttributeBrandMasterDao {
    private final SQLiteDatabase db;

    public MemberAttributeBrandMasterDao(Context context) {
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    public void insertMemberAttributeMaster(List<Brand> brandList) {
        // The delete and the inserts commit together. If any step throws, the transaction ends
        // without being marked successful, so it rolls back and the previous master is kept.
        db.beginTransaction();
        try {
            // Because the table is emptied first, an empty brandList leaves it with no rows.
            db.delete(DatabaseHelper.TBL_BRAND_MASTER, null, null);
            for (Brand brand : brandList) {
                ContentValues values = new ContentValues();
                values.put("brand_id", brand.brandId);
                values.put("brand_name", brand.brandName);
                // A brand that clashes with an earlier row under the table's constraints replaces
                // that row.
                db.insertWithOnConflict(DatabaseHelper.TBL_BRAND_MASTER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // This must be the last step in the try block, so that the commit happens only after
            // every insert has succeeded.
            db.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction always ends, committing only when it was marked
            // successful.
            db.endTransaction();
        }
    }

    public List<BrandListItemData> selectBrandAll() {
        List<BrandListItemData> list = new ArrayList<>();
        try (Cursor c = db.query(DatabaseHelper.TBL_BRAND_MASTER, new String[]{"brand_id", "brand_name"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                // Column 0 is brand_id and column 1 is brand_name, following the order of the
                // projection.
                list.add(new BrandListItemData(c.getString(0), c.getString(1)));
            }
        }
        return list;
    }
}
