/*
 * Holds the JSON body of a request: the common fields required by MaBaasApiRequestInterface plus
 * location, check-point and check-in values. Moshi's @Json binds each property to its snake_case
 * key.
 */
package com.seldedex.ma2.collection_card.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * Latitude and longitude are strings, so callers must format the coordinates themselves. Among the
 * check-in values only checkInTargetType is non-null, and deviceType falls back to 2 when omitted.
 */
data class PublishCollectionCardRequest(
    @Json(name = "a_app_version")           override val appVersion: String,
    @Json(name = "n_device_type")           override val deviceType: Int = 2,
    @Json(name = "a_app_locale")            override val appLocale: String,
    @Json(name = "a_os_version")            override val osVersion: String,
    @Json(name = "n_shop_account_app_id")   override val shopAccountAppId: Int,
    @Json(name = "a_cid")                   override val cId: String?,
    @Json(name = "a_pid")                   override val pId: String,
    @Json(name = "a_lat")                   val latitude: String?,
    @Json(name = "a_lon")                   val longitude: String?,
    @Json(name = "a_check_point_id")        val checkPointId: String?,
    @Json(name = "n_checkin_device_type")   val checkInDeviceType: Int?,
    @Json(name = "n_checkin_target_type")   val checkInTargetType: Int
) : MaBaasApiRequestInterface
