/*
 * Holds the decoded reply of the push-detail call: Moshi maps each JSON key named in @Json to a
 * property, and date and deviceId satisfy the shared normal-response interface.
 */
package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * Only date, status and pushId are non-null types, and every other field may arrive as null.
 */
data class PushDetailResponse(
  @Json(name = "date")
  override val date: String,
  @Json(name = "device_id")
  override val deviceId: String? = null,
  @Json(name = "stat")
  val status: String,
  @Json(name ="push_id")
  val pushId: Int,
  @Json(name ="push_type")
  val pushType: Int?,
  @Json(name ="message")
  val message: String?,
  @Json(name ="description")
  val description: String?,
  @Json(name = "send_date")
  val sendDate: String?,
  @Json(name ="trans")
  val transitionParameter: String?,
  @Json(name ="push_id_type")
  val pushIdType: Int?,
  ) : PushServiceApiCommonNormalResponse
