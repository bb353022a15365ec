/*
 * Fetches prize coupons by turning the stored filters and the prize coupon id list into a
 * PrizeCouponListRequest, filled with app and account fields from NautilusCoupon. It returns the
 * client's response whole rather than only its items.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.PrizeCouponListRequest
import com.seldedex.ma2.coupon.api.PrizeCouponListResponse

internal class NautilusCouponPrizeCouponListFetch(
    private val checkDateTime: NautilusZonedDateTime?,
    private val searchWord: String?,
    private val categoryIdList: List<Int>?,
    private val limit: Int?,
    private val offset: Int?,
    private val useCache: Boolean?,
    private val sortKeys: List<CouponSortKey>?,
    private val prizeCouponIdList: List<NautilusCouponIdInfo>?){
    /**
     * Unlike the other list fetches, this call is not wrapped in
     * getCouponIgnoreRequiresLoginError, so whatever getPrizeCouponList throws reaches the caller.
     * Prize ids go through convertPrizeCouponId only when the list is non-null.
     */
    suspend operator fun invoke(): PrizeCouponListResponse {
        // appType and couponIdList are left at the request's defaults
        val request = PrizeCouponListRequest (appVersion = NautilusCoupon.nautilusAppInfo.appVersion,
            appLocale = NautilusCoupon.nautilusAppInfo.localeDescription,
            osVersion = NautilusCoupon.nautilusAppInfo.osVersion,
            shopAccountAppId = NautilusCoupon.shopAccountAppId,
            cId = NautilusCoupon.cId,
            pId = NautilusCoupon.pId,
            lastCheckDatetime = checkDateTime?.dateTimeString,
            keyword = searchWord,
            categoryIds = categoryIdList,
            limit = limit,
            offset = offset,
            flagUseCache = if (useCache == true) 1 else 0,
            couponSortList = sortKeys?.let { NautilusCoupon.convert(it) },
            prizeCouponIdList = prizeCouponIdList?.let{NautilusCoupon.convertPrizeCouponId(it)}
            )
        // useCache set to true sends 1; false or null sends 0.
        return NautilusCoupon.apiClient.getPrizeCouponList(request)
    }
}
