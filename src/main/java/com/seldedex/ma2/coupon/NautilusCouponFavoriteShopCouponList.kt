/*
 * Fetches the favorite-shop coupon list for the current app and user. The constructor holds the
 * caller's filters. Invoking the object merges them with the app and account values read from
 * NautilusCoupon into one request, sends it through the shared API client inside
 * getCouponIgnoreRequiresLoginError, and reduces the reply to its items.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CommonCouponListItem
import com.seldedex.ma2.coupon.api.FavoriteShopCouponListRequest
import kotlinx.coroutines.CoroutineScope

internal class NautilusCouponFavoriteShopCouponList(
    private val couponIdList: List<Int>?,
    private val checkDateTime: NautilusZonedDateTime?,
    private val searchWord: String?,
    private val categoryIdList: List<Int>?,
    private val limit: Int?,
    private val offset: Int?,
    private val useCache: Boolean?,
    private val sortKeys: List<CouponSortKey>?) {
    /**
     * Null filters pass through as null request fields. useCache maps true to 1, and both false
     * and null to 0. sortKeys goes through NautilusCoupon.convert only when it is non-null.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<CommonCouponListItem> {
        val response = NautilusCoupon.getCouponIgnoreRequiresLoginError {
            // appType is left at the request's default
            val request = FavoriteShopCouponListRequest(
                appVersion = NautilusCoupon.nautilusAppInfo.appVersion,
                appLocale = NautilusCoupon.nautilusAppInfo.localeDescription,
                osVersion = NautilusCoupon.nautilusAppInfo.osVersion,
                shopAccountAppId = NautilusCoupon.shopAccountAppId,
                cId = NautilusCoupon.cId,
                pId = NautilusCoupon.pId,
                couponIds = couponIdList,
                lastCheckDatetime = checkDateTime?.dateTimeString,
                keyword = searchWord,
                categoryIds = categoryIdList,
                limit = limit,
                offset = offset,
                flagUseCache = if (useCache == true) 1 else 0,
                couponSortList = sortKeys?.let { NautilusCoupon.convert(it) })
            NautilusCoupon.apiClient.getFavoriteShopCouponList(request)
        }
        // A null response from the wrapper yields an empty list rather than null.
        return response?.items ?: emptyList()
    }
}
