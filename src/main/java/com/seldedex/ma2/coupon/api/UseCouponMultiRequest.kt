/*
 * Describes a JSON request, serialized by Moshi, for a required list of target IDs. It adds the
 * fields shared through CouponApiCommonRequest plus optional location, option and exchange-code
 * values.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Among the fields beyond the shared ones, only targetIdList has no default. Latitude and
 * longitude are sent as strings, and the other extras default to null when omitted.
 */
internal data class UseCouponMultiRequest(
    @Json(name = "a_app_version")
    override val appVersion: String,
    @Json(name = "n_device_type")
    override val deviceType: Int = 2,
    @Json(name = "a_app_locale")
    override val appLocale: String,
    @Json(name = "a_os_version")
    override val osVersion: String,
    @Json(name = "n_shop_account_app_id")
    override val shopAccountAppId: Int,
    @Json(name = "a_cid")
    override val cId: String?,
    @Json(name = "a_pid")
    override val pId: String,
    @Json(name = "a_lat")
    val latitude: String? = null,
    @Json(name = "a_lon")
    val longitude: String? = null,
    @Json(name = "a_optional_param")
    val optionParams: List<UseCouponOption>? = null,
    @Json(name = "target_id_list")
    val targetIdList: List<UseCouponTargetId>,
    @Json(name = "a_exchange_code")
    val exchangeCode: String? = null
) : CouponApiCommonRequest
