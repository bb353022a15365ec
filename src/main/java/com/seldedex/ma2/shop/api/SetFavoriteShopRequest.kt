/*
 * Holds a favorite-shop change request as Moshi-mapped JSON, joining the shared shop API fields
 * with optional lists of shop IDs to add and delete.
 */
package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * Both ID lists default to null, so a caller may set only additions, only deletions, or neither;
 * deviceType defaults to 2.
 */
data class SetFavoriteShopRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,

    /**
     * Add shop ID list.
     */
    @Json(name = "arn_add_shop_id_list") val addShopIdList: List<Int>? = null,
    /**
     * Delete shop ID list.
     */
    @Json(name = "arn_del_shop_id_list") val deleteShopIdList: List<Int>? = null

) : ShopApiCommonRequest
