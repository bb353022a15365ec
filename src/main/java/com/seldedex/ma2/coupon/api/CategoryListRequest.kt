/*
 * Moshi-mapped request body for the category list, carrying only the common fields required by
 * CouponApiCommonRequest, each written under the snake-case JSON key in its @Json annotation.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * deviceType defaults to 2, so callers pass it only to send another value; cId is the only
 * nullable field here.
 */
data class CategoryListRequest(
    // common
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
    override val pId: String
) : CouponApiCommonRequest
