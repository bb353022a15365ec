package com.seldedex.ma2.messaging.api

/**
 * One entry of the app_msg_logs sent to the server. Nothing builds one yet.
 */
internal class InAppMessageLog
