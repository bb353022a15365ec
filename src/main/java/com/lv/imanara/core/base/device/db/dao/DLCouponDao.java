/*
 * Stores downloaded coupons in TBL_DL_COUPON, one row per coupon id, holding the whole Shop
 * serialised to JSON by Gson. Reads parse that JSON back into Shop objects. Every method shares
 * the writable database fetched once in the constructor.
 */
package com.lv.imanara.core.base.device.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.lv.imanara.core.base.device.db.helper.DatabaseHelper;
import com.lv.imanara.core.maapi.result.entity.Shop;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded coupons: the shop (with its coupon) as JSON, keyed by coupon ID.
 */
public class DLCouponDao {
    private final SQLiteDatabase db;
    private final Gson gson = new Gson();

    public DLCouponDao(Context context) {
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    public void insertDLCoupon(Shop shop, String discountWord, String cipherCode) {
        // The caller's Shop is changed in place, so the discount word and cipher code end up
        // inside the stored JSON.
        shop.setDiscountWord(discountWord);
        shop.setCipherCode(cipherCode);
        ContentValues values = new ContentValues();
        values.put("coupon_id", shop.getCouponId());
        values.put("shop", gson.toJson(shop));
        // CONFLICT_REPLACE replaces any existing row that clashes under the table's constraints
        // instead of failing the insert.
        db.insertWithOnConflict(DatabaseHelper.TBL_DL_COUPON, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Shop selectDLCoupon(String couponId) {
        try (Cursor c = db.query(DatabaseHelper.TBL_DL_COUPON, new String[]{"shop"}, "coupon_id = ?", new String[]{couponId}, null, null, null)) {
            // Returns null when no row matches couponId. Only the first match is read, and
            // try-with-resources closes the cursor on either path.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), Shop.class) : null;
        }
    }

    public List<Shop> selectDLCouponAll() {
        List<Shop> list = new ArrayList<>();
        // Rows come back ordered by rowid. An empty table yields an empty list, not null.
        try (Cursor c = db.query(DatabaseHelper.TBL_DL_COUPON, new String[]{"shop"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), Shop.class));
            }
        }
        return list;
    }

    public void deleteDLCoupon(String couponId) {
        // Removes every row with this coupon id; an unknown id changes nothing.
        db.delete(DatabaseHelper.TBL_DL_COUPON, "coupon_id = ?", new String[]{couponId});
    }
}
