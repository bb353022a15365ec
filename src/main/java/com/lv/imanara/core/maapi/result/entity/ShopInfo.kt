/*
 * Contract for a shop record: nullable string fields from the API, an optional limited coupon,
 * favorite state, and conversions to a map and to share text.
 */
package com.lv.imanara.core.maapi.result.entity

import android.content.Context

interface ShopInfo {
    var alreadyAddedToFavorite: Boolean
    val shopType: String?
    val maShopId: String?
    val address: String?
    val openTime: String?
    val holiday: String?
    val telephone: String?
    val shopImage: String?
    val averageBudget1: String?
    val averageBudget2: String?
    val distanceForPresentation: String?
    val shopThumbnailImage: String?
    val shopGpsLatitude: String?
    val shopGpsLongitude: String?
    val businessName: String?
    val companyName: String?
    val shopAppeal: String?
    val shopCopy: String?
    val limitedCoupon: LimitedCoupon?
    fun hasLimitedCoupon(): Boolean
    /**
     * Returns nothing, so any distance it computes is held by the implementing object.
     */
    fun calculateDistance(currentLatitude: Double, currentLongitude: Double)
    fun toMap(context: Context): Map<String, Any?>
    val shareTextString: String
}
