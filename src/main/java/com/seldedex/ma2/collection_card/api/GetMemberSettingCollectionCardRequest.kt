package com.seldedex.ma2.collection_card.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * Member setting collection card information retrieval API request
 *
 * @property appVersion App version string
 * @property deviceType Device type (defaults to 2)
 * @property appLocale Locale of the app
 * @property osVersion OS version
 * @property shopAccountAppId Shop account app ID
 * @property cId Optional cid
 * @property pId pid
 */
data class GetMemberSettingCollectionCardRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String
) : MaBaasApiRequestInterface
