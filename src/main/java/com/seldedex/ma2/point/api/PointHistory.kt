/*
 * Holds one point history record read from JSON, with each snake_case key mapped to a property by
 * Moshi's @Json name.
 */
package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

/**
 * Dates and type codes are kept as received, with no parsing or mapping.
 */
data class PointHistory(
    @Json(name = "point")
        val point: Int,
    @Json(name = "point_expired")
        val pointExpired: String,
    @Json(name = "point_type")
        val pointType: Int,
    @Json(name = "point_operation_type")
        val pointOperationType: Int,
    @Json(name = "point_target")
        val pointTarget: String,
    @Json(name = "point_operation_log")
        val pointOperationLog: String,
    @Json(name = "point_created")
        val pointCreated: String,
    @Json(name = "point_updated")
        val pointUpdated: String
)
