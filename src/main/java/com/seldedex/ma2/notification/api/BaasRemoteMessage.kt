/*
 * Holds one push payload as Moshi decodes it, each property bound to a snake_case JSON key through
 * its @Json name; the nullable fields accept null values.
 */
package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * pushType stays a raw nullable Int here; the NautilusRemoteMessage constructor maps it to
 * NautilusPushType and falls back to NORMAL.
 */
data class BaasRemoteMessage(
    @Json(name = "push_id") val pushId: Int,
    @Json(name = "message") val message: String,
    @Json(name = "send_date") val sendDate: String,
    @Json(name = "push_id_type") val pushIdType: Int,
    @Json(name = "trans") val transitionParameter: String?,
    @Json(name = "push_title") val title: String?,
    @Json(name = "image_url") val imageUrl: String?,
    @Json(name = "image_aspect_ratio") val imageAspectRatio: Double?,
    @Json(name = "flg_external_push") val isExternalMessage: Boolean,
    @Json(name = "push_type") val pushType: Int?
)
