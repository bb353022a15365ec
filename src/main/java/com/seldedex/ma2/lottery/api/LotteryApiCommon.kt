/*
 * Holds the JSON shapes of the lottery API. Moshi maps each key named in @Json onto a Kotlin
 * property, and NautilusLottery converts these into Lottery and LotteryDrawResult values. Nullable
 * properties accept a missing or null key. With the Kotlin reflection adapter, a missing non-null
 * key such as lottery_id or publish_start_datetime makes parsing fail instead.
 */
package com.seldedex.ma2.lottery.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/** Common fields of every lottery API request. */
interface LotteryApiCommonRequest : MaBaasApiRequestInterface

/**
 * lottery_type stays a raw Int here. NautilusLottery drops any item whose value LotteryType does
 * not recognise.
 */
data class LotteryItem(
    @Json(name = "lottery_id") val lotteryId: Int,
    @Json(name = "lottery_title") val lotteryTitle: String?,
    @Json(name = "alias") val alias: String?,
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "image_aspect_ratio") val imageAspectRatio: Double?,
    @Json(name = "publish_start_datetime") val publishStartDatetime: String,
    @Json(name = "publish_end_datetime") val publishEndDatetime: String?,
    @Json(name = "lottery_type") val lotteryType: Int,
    @Json(name = "flg_repeat") val repeat: Boolean?,
    @Json(name = "flg_completed") val completed: Boolean?
)

/** A prize: prize_type 1 is a coupon (exchange_id), 2 is points (add_point). */
data class LotteryPrizeItem(
    @Json(name = "prize_type") val prizeType: Int,
    @Json(name = "prize_id") val prizeId: Int?,
    @Json(name = "add_point") val addPoint: Int?,
    @Json(name = "exchange_id") val exchangeId: Int?
)

/**
 * A null items list is treated as empty by NautilusLottery.getLotteryList.
 */
data class GetLotteryListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "items") val items: List<LotteryItem>?
)

/** flg_check_result 1: the member may draw now; 0: the last draw within the interval is given. */
data class CheckIntervalResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "flg_check_result") val checkResult: Int,
    @Json(name = "rank") val rank: Int?,
    @Json(name = "prize") val prize: LotteryPrizeItem?
)

/**
 * rank and prize are passed on as they are. prize goes through toPrize, which may turn it into
 * null.
 */
data class ExecuteLotteryResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "rank") val rank: Int?,
    @Json(name = "prize") val prize: LotteryPrizeItem?
)
