package com.seldedex.ma2.messaging.api

/**
 * One in-app message of the app_msg_list answer. Nothing reads its fields yet.
 */
internal class InAppMessage
