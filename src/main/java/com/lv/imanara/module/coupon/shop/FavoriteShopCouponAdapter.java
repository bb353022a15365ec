/*
 * Uses the vertical-list card type and marks the window as favorite once the parent constructor
 * has run.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;

/**
 * The shop list's cards (vertical list).
 */
public class FavoriteShopCouponAdapter extends ShopCouponAdapter {

    public FavoriteShopCouponAdapter(Context context) {
        super(context, AdapterTypeManager.TYPE_VERTICAL_LIST);
        windowType = WINDOW_FAVORITE;
    }
}
