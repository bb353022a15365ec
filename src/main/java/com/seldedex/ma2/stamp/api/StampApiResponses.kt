/*
 * Moshi envelopes for the five stamp API replies, each carrying the server date and pid. The card
 * and rally getters turn nullable list fields into empty lists, but check-in and exchange pass
 * them on as null.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

internal data class GetStampCardListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "stamp_list") val stampList: List<StampCardData>?
)

internal data class GetStampRallyListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "stamp_list") val stampList: List<StampRallyData>?
)

/**
 * Non-null: with reflective adapters, a reply without stamp_count fails to parse instead of
 * yielding 0.
 */
internal data class GetStampCountResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "stamp_count") val stampCount: Int
)

internal data class ExchangedPrizeData(
    @Json(name = "prize_id") val prizeId: Int?,
    @Json(name = "prize_type") val prizeType: Int?,
    @Json(name = "prize_title") val prizeTitle: String?,
    @Json(name = "prize_image_path") val prizeImagePath: String?,
    @Json(name = "coupon_id") val couponId: Int?
)

/**
 * One entry per stamp in a check-in reply; each prize_list entry is converted with
 * toExchangeResult.
 */
internal data class CheckInResultData(
    @Json(name = "stamp_id") val stampId: Int,
    @Json(name = "current_stamp_num") val currentStampNum: Int?,
    @Json(name = "prize_list") val prizeList: List<ExchangedPrizeData>?
)

internal data class CheckInStampResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "checkin_result_list") val checkInResultList: List<CheckInResultData>?
)

internal data class ExchangePrizeResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String?,
    @Json(name = "prize_list") val prizeList: List<ExchangedPrizeData>?
)
