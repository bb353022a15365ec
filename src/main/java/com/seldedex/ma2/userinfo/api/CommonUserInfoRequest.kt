/*
 * Request body for user-info API calls, giving the app version, device type, locale, OS version,
 * shop account app ID, cid and pid under the JSON keys set by the Moshi annotations.
 */
package com.seldedex.ma2.userinfo.api

import com.squareup.moshi.Json

/**
 * deviceType defaults to 2 when the caller omits it, and cId is the only nullable field.
 */
internal data class CommonUserInfoRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String
) : UserInfoApiCommonRequest
