/*
 * Builds the JSON body for device registration, with Moshi mapping each property to its prefixed
 * wire name.
 */
package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * Overridden fields satisfy PushServiceApiCommonRequest, and the rest belong to this call.
 * deviceType and apiVersion default to 2 and the optional keys default to null, but cId has no
 * default, so callers must pass it, even as null.
 */
internal data class RegisterDeviceRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
    @Json(name = "a_stage") override val stage: String? = null,
    @Json(name = "n_api_version") override val apiVersion: Int = 2,
    @Json(name = "a_send_target_key") val sendTargetKey: String,
    @Json(name = "n_send_target_key_type") val sendTargetKeyType: Int,
    @Json(name = "a_push_send_key") val pushSendKey: String? = null,
    @Json(name = "a_install_id") val installId: String? = null,
    @Json(name = "n_member_id") val memberId: Int? = null
) : PushServiceApiCommonRequest
