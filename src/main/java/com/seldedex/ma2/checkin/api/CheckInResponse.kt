package com.seldedex.ma2.checkin.api

import com.squareup.moshi.Json

/**
 * チェックインAPIレスポンスデータ.
 *
 * @param date 日付.
 * @param pId PID.
 * @param checkInDeviceManageId 端末識別番号 (CheckIn Key とは別).
 */
internal data class CheckInResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String,
    @Json(name = "checkin_device_manage_id")
    override val checkInDeviceManageId: Int?
) : CheckInApiCommonNormalResponse
