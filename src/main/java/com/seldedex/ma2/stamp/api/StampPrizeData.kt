/*
 * Moshi model of a prize entry with all fields nullable; NautilusStamp's toPrizeInfo maps type
 * integers to enums only when they are present, and converts the nested images.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

data class StampPrizeData(
    @Json(name = "prize_id") val prizeId: Int?,
    @Json(name = "prize_type") val prizeType: Int?,
    @Json(name = "prize_title") val prizeTitle: String?,
    @Json(name = "prize_exchange_type") val prizeExchangeType: Int?,
    @Json(name = "prize_stamp_num") val prizeStampNum: Int?,
    @Json(name = "remaining_exchange_count") val remainingExchangeCount: Int?,
    @Json(name = "prize_image_list") val prizeImageList: List<StampImageData>?
)
