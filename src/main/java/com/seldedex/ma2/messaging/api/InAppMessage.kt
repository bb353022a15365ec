package com.seldedex.ma2.messaging.api

import com.squareup.moshi.Json

/**
 * One in-app message of the app_msg_list answer: shown for the analytics event [eventName], with
 * its action buttons and the close button's text.
 */
internal data class InAppMessage(
    @Json(name = "message_id") val messageId: Int,
    @Json(name = "event_name") val eventName: String,
    @Json(name = "title") val title: String?,
    @Json(name = "body") val body: String?,
    @Json(name = "buttons") val buttons: List<InAppMessageButton>?,
    @Json(name = "close_button_text") val closeButtonText: String
)

/** An action button: it opens its in-app path [transParam], or else its [linkUrl]. */
internal data class InAppMessageButton(
    @Json(name = "button_id") val buttonId: Int,
    @Json(name = "button_text") val buttonText: String,
    @Json(name = "trans_param") val transParam: String?,
    @Json(name = "link_url") val linkUrl: String?
)
