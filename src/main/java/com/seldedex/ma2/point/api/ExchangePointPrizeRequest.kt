/*
 * Holds the JSON body of a request to exchange points for a coupon, which Moshi writes using the
 * key named in each @Json annotation.
 */
package com.seldedex.ma2.point.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * If a caller omits deviceType, the request sends 2; cId is the only interface field that may be
 * null.
 */
data class ExchangePointPrizeRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
    @Json(name = "n_coupon_id") val couponId: Int,
) : MaBaasApiRequestInterface
