/*
 * Moshi request body that uploads a batch of banner action logs together with the common client
 * fields, each written under the JSON key in its @Json annotation; the device type is sent as 2
 * unless the caller passes another value.
 */
package com.seldedex.ma2.banner.api

import com.squareup.moshi.Json

data class SetBannerActionLogRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,

    @Json(name = "banner_view_log_list")
    val bannerViewLogList: List<BannerActionLog>
) : BannerApiCommonRequest
