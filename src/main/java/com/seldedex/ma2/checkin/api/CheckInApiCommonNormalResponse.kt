package com.seldedex.ma2.checkin.api

/**
 * チェックインAPIの共通レスポンス の各フィールド.
 */
internal interface CheckInApiCommonNormalResponse {

    /**
     * 日付.
     */
    val date: String

    /**
     * PID.
     */
    val pId: String

    /**
     * 端末識別番号 (CheckIn Key とは別).
     */
    val checkInDeviceManageId: Int?
}
