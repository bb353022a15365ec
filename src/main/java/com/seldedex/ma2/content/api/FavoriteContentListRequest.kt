/*
 * Declares a Moshi-mapped request body that holds only the ContentApiCommonRequest fields, with no
 * filter, paging, cache or sort options.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Its wire keys match CommonContentListRequest, and deviceType likewise defaults to 2. Only cId
 * may be null.
 */
internal data class FavoriteContentListRequest(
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
) : ContentApiCommonRequest
