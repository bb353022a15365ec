/*
 * Holds the shared fields that a campaign category list request sends, each under its JSON key:
 * app version, locale, OS version, shop app id, and the optional cid and pid.
 */
package com.seldedex.ma2.campaign.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * deviceType is 2 unless the caller passes another value; cId and pId may be null.
 */
internal data class GetCampaignCategoryListRequest (
        // 共通
        @Json(name = "a_app_version")
        override val appVersion: String,
        @Json(name = "a_app_locale")
        override val appLocale: String,
        @Json(name = "a_os_version")
        override val osVersion: String,
        @Json(name = "n_shop_account_app_id")
        override val shopAccountAppId: Int,
        @Json(name = "a_cid")
        override val cId: String?,
        @Json(name = "a_pid")
        override val pId: String?,
        @Json(name = "n_device_type")
        override val deviceType: Int = 2
) : MaBaasApiRequestInterface
