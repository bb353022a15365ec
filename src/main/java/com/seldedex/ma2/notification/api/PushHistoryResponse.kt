/*
 * Holds the decoded push-history reply: the shared date and deviceId, plus status, pId and the
 * message list.
 */
package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * A null pushHistoryList is distinct from an empty list.
 */
data class PushHistoryResponse(
  @Json(name = "date")
  override val date: String,
  @Json(name = "device_id")
  override val deviceId: String? = null,
  @Json(name = "stat")
  val status: String,
  @Json(name ="push_history_list")
  val pushHistoryList: List<BaasRemoteMessage>?,
  @Json(name ="pid")
  val pId: String,
  ) : PushServiceApiCommonNormalResponse
