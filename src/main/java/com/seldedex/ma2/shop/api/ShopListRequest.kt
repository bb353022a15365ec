/*
 * Holds the JSON body for a shop list request around a search point, using the key names from each
 * @Json annotation, with coordinates carried as strings rather than numbers.
 */
package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * The search centre and range must be given, while limit, offset and the caller's current position
 * default to null, so paging stays optional.
 */
data class ShopListRequest(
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
    val latitude: String,
    @Json(name = "a_lon")
    val longitude: String,
    @Json(name = "n_range")
    val range: Int,
    @Json(name = "n_limit")
    val limit: Int? = null,
    @Json(name = "n_offset")
    val offset: Int? = null,
    @Json(name = "a_current_lat")
    val currentLatitude: String? = null,
    @Json(name = "a_current_lon")
    val currentLongitude: String? = null
) : ShopApiCommonRequest
