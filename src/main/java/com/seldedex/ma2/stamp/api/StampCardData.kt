/*
 * Moshi reads a stamp card JSON object into this one immutable data class, pairing each snake_case
 * key with a property through its @Json name. Nested prize and image lists are read by the
 * StampPrizeData and StampImageData types. No validation or conversion happens here, so callers
 * handle the nullable fields themselves.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

/**
 * The datetime fields hold the API's text unparsed, and aspect ratios arrive as Double. Every
 * list, the current and expired stamp counts, the current lap and each stamp limit field are
 * nullable, so a card can omit them.
 */
internal data class StampCardData(
        @Json(name ="stamp_id") val stampId: Int,
        @Json(name = "stamp_title") val stampTitle: String,
        @Json(name = "publish_start_datetime") val publishStartDateTime: String,
        @Json(name = "publish_end_datetime") val publishEndDateTime: String?,
        @Json(name = "prize_exchange_limit_datetime") val prizeExchangeLimitDateTime: String?,
        @Json(name = "stamp_text") val stampText: String,
        @Json(name = "stamp_num") val stampNum: Int,
        @Json(name = "stamp_header_image_path") val stampHeaderImagePath: String,
        @Json(name = "stamp_header_image_aspect_ratio") val stampHeaderImageAspectRatio: Double,
        @Json(name = "alias") val alias: String?,
        @Json(name = "flg_stamp_limit") val flgStampLimit: Boolean?,
        @Json(name = "stamp_limit_type") val stampLimitType: Int?,
        @Json(name = "stamp_limit_num") val stampLimitNum: Int?,
        @Json(name = "stamp_limit_num_type") val stampLimitNumType: Int?,
        @Json(name = "show_checkin_button") val showCheckinButton: Boolean,
        @Json(name = "stamp_prize_list") val stampPrizeList: List<StampPrizeData>?,
        @Json(name = "current_stamp_num") val currentStampNum: Int?,
        @Json(name = "expired_stamp_num") val expiredStampNum: Int?,
        @Json(name = "flg_repeat") val flagRepeat: Boolean,
        @Json(name = "repeat_limit_num") val repeatLimitNum: Int?,
        @Json(name = "flg_repeat_limit") val flagRepeatLimit: Boolean,
        @Json(name = "stamp_complete_image_path") val stampCompleteImagePath: String?,
        @Json(name = "stamp_complete_image_aspect_ratio") val stampCompleteImageAspectRatio: Double?,
        @Json(name = "current_lap") val currentLap: Int?,
        @Json(name = "stamp_image_list") val stampImageList: List<StampImageData>?
)
