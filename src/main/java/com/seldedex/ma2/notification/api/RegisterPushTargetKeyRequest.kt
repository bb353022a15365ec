/*
 * Declares the JSON body Moshi writes for registering a push send target key. Each property maps
 * to a snake_case name: string fields get an a_ prefix and integer fields an n_ prefix.
 */
package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * The nine overridden properties satisfy PushServiceApiCommonRequest. deviceType and apiVersion
 * default to 2, and stage and installId default to null, so callers may omit them. The last four
 * properties carry the key, its integer type, deviceId and installId.
 */
data class RegisterPushTargetKeyRequest(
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
    @Json(name = "a_device_id") val deviceId: String?,
    @Json(name = "a_install_id") val installId: String? = null
) : PushServiceApiCommonRequest
