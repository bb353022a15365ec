/*
 * Request body for the favorite-shop campaign list call, joining the common
 * MaBaasApiRequestInterface fields with optional campaign and category filters, a keyword, paging,
 * a cache flag and sort options.
 */
package com.seldedex.ma2.campaign.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

data class GetFavoriteShopCampaignListRequest(
        @Json(name = "a_app_version") override val appVersion: String,
        @Json(name = "a_app_locale") override val appLocale: String,
        @Json(name = "a_os_version") override val osVersion: String,
        @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
        @Json(name = "a_cid") override val cId: String?,
        @Json(name = "a_pid") override val pId: String?,
        @Json(name = "arn_campaign_id") val campaignIds: List<Int>?,
        @Json(name = "a_last_check_datetime") val lastCheckDatetime: String?,
        @Json(name = "zh_keyword") val keyword: String?,
        @Json(name = "arn_category_id") val categoryIds: List<Int>?,
        @Json(name = "n_limit") val limit: Int?,
        @Json(name = "n_offset") val offset: Int?,
        @Json(name = "n_flg_use_cache") val flagUseCache: Int?,
        @Json(name = "ara_sort") val sortList: List<CampaignSort>?,
        @Json(name = "n_device_type") override val deviceType: Int = 2
) : MaBaasApiRequestInterface
