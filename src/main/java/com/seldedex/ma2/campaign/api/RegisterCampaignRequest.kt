/*
 * Moshi serializes this request body for registering a campaign. The overridden fields meet the
 * MaBaasApiRequestInterface contract, and the other fields apply only to this call.
 */
package com.seldedex.ma2.campaign.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

internal data class RegisterCampaignRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String?,
    @Json(name = "n_campaign_id") val campaignId: Int,
    @Json(name = "a_lat") val latitude: String?,
    @Json(name = "a_lon") val longitude: String?,
    @Json(name = "a_optional_param") val optionParams: List<OptionalParam>?,
    @Json(name = "n_campaign_type") val campaignType: Int?,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
) : MaBaasApiRequestInterface
