/*
 * Describes the JSON body of a coupon-use call for Moshi, pairing the shared fields required by
 * CouponApiCommonRequest with the coupon's id and type, plus optional location, option list and
 * exchange details.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Beyond the shared fields, only couponId and couponType must be supplied; deviceType falls back
 * to 2 and the other coupon fields fall back to null.
 */
data class UseCouponRequest(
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
    @Json(name = "n_coupon_id")
    val couponId: Int,
    @Json(name = "a_lat")
    val latitude: String? = null,
    @Json(name = "a_lon")
    val longitude: String? = null,
    @Json(name = "a_optional_param")
    val optionParams: List<UseCouponOption>? = null,
    @Json(name = "n_exchange_id")
    val exchangeId: Int? = null,
    @Json(name = "n_coupon_type")
    val couponType: Int,
    @Json(name = "a_exchange_code")
    val exchangeCode: String? = null

) : CouponApiCommonRequest
