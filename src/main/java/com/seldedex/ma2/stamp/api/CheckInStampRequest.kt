/*
 * Holds the body of a stamp check-in request. Moshi writes each property under its @Json key, and
 * the overridden properties supply the fields shared through StampApiCommonRequest.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

/**
 * deviceType defaults to 2 and both coordinates default to null, so callers may leave them out.
 * The nullable stamp fields have no default and must still be passed.
 */
data class CheckInStampRequest(
  @Json(name = "a_app_version")
  override val appVersion: String,
  @Json(name = "n_device_type")
  override val deviceType: Int = 2,
  @Json(name = "a_app_locale")
  override val appLocale: String,
  @Json(name = "a_os_version")
  override val osVersion: String,
  @Json(name = "n_shop_account_app_id")
  override val shopAccountAppId: Int,
  @Json(name = "a_cid")
  override val cId: String?,
  @Json(name = "a_pid")
  override val pId: String,
  @Json(name = "a_checkin_id")
  val checkInId: String,
  @Json(name = "a_lat")
  val latitude: String? = null,
  @Json(name = "a_lon")
  val longitude: String? = null,
  @Json(name = "n_checkin_device_type")
  val checkInDeviceType: Int?,
  @Json(name = "n_stamp_id")
  val stampId: Int?,
  @Json(name = "n_stamp_type")
  val stampType: Int?
) : StampApiCommonRequest
