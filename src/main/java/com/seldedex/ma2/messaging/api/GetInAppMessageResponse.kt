/*
 * Holds the parsed reply to an in-app message fetch, read by Moshi from the annotated keys.
 */
package com.seldedex.ma2.messaging.api

import com.squareup.moshi.Json

/**
 * inAppMessageList is nullable, so callers must handle a reply without a list.
 */
internal data class GetInAppMessageResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,
    @Json(name = "app_msg_list") val inAppMessageList: List<InAppMessage>?
) : MessagingApiCommonNormalResponse
