/*
 * Request body that adds and removes favorite content IDs in one call, along with the shared app
 * version, device type, locale, OS version and account fields.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Both ID lists default to null, so a request may carry only additions, only deletions, or both;
 * deviceType is 2 unless passed.
 */
data class SetFavoriteContentRequest(
        @Json(name = "a_app_version") override val appVersion: String,
        @Json(name = "n_device_type") override val deviceType: Int = 2,
        @Json(name = "a_app_locale") override val appLocale: String,
        @Json(name = "a_os_version") override val osVersion: String,
        @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
        @Json(name = "a_cid") override val cId: String?,
        @Json(name = "a_pid") override val pId: String,
        @Json(name = "arn_add_content_id_list") val addContentIdList: List<Int>? = null,
        @Json(name = "arn_del_content_id_list") val deleteContentIdList: List<Int>? = null
) : ContentApiCommonRequest
