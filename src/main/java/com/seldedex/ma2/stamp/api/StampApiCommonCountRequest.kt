/*
 * Defines the JSON request body for a stamp count call, with keys set by the @Json names.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

/**
 * Adds lastCheckDatetime to the shared fields. It defaults to null, so a caller that never checked
 * before can leave it unset. deviceType defaults to 2.
 */
internal data class StampApiCommonCountRequest(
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
        @Json(name = "a_last_check_datetime")
        val lastCheckDatetime: String? = null): StampApiCommonRequest
