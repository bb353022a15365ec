/*
 * A bindable row that holds the shop name and its distance, both as text ready to show. The
 * setters raise no change notification, so a bound view shows a new value only after it is
 * rebound.
 */
package com.lv.imanara.core.base.logic;

import androidx.databinding.BaseObservable;

/**
 * One row of the nearest-shop list of the add-favourites dialog.
 */
public class InductionAddFavoritesData extends BaseObservable {
    private String shopName;
    private String shopDistance;

    public InductionAddFavoritesData(String shopName, String shopDistance) {
        this.shopName = shopName;
        this.shopDistance = shopDistance;
    }

    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getShopDistance() { return shopDistance; }
    public void setShopDistance(String shopDistance) { this.shopDistance = shopDistance; }
}
