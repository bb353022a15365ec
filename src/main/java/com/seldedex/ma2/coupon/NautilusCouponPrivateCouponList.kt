/*
 * Fetches the private coupon list. Filters captured at construction are combined with the app
 * version, locale, OS version and the shop, cId and pId values held by NautilusCoupon into a
 * PrivateCouponListRequest. That request is sent through the shared API client inside
 * getCouponIgnoreRequiresLoginError, and the reply is reduced to its items.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CommonCouponListItem
import com.seldedex.ma2.coupon.api.PrivateCouponListRequest
import kotlinx.coroutines.CoroutineScope

internal class NautilusCouponPrivateCouponList(
    private val couponIdList: List<Int>?,
    private val checkDateTime: NautilusZonedDateTime?,
    private val searchWord: String?,
    private val categoryIdList: List<Int>?,
    private val limit: Int?,
    private val offset: Int?,
    private val useCache: Boolean?,
    private val sortKeys: List<CouponSortKey>?) {
    /**
     * Each call builds a fresh request from the current NautilusCoupon values. checkDateTime is
     * sent as its dateTimeString. A null useCache counts as false, so the flag is 1 only for true.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<CommonCouponListItem> {
        val response = NautilusCoupon.getCouponIgnoreRequiresLoginError {
            // appType is left at the request's default
            val request = PrivateCouponListRequest(appVersion = NautilusCoupon.nautilusAppInfo.appVersion,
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
            NautilusCoupon.apiClient.getPrivateCouponList(request)
        }
        // When the wrapper returns null, callers get an empty list.
        return response?.items ?: emptyList()
    }
}
