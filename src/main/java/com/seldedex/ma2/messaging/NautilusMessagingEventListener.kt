/*
 * Callbacks an app implements to follow each in-app message: no message for an event, before and
 * after display and close, and button taps.
 */
package com.seldedex.ma2.messaging

/**
 * アプリ内メッセージの表示に関するイベントのリスナ
 */
interface NautilusMessagingEventListener {
    /** イベントに対して表示するアプリ内メッセージがなかった */
    fun undisplayedInAppMessage(eventId: String)
    fun beforeDisplayInAppMessage(messageId: Int?)
    fun afterDisplayInAppMessage(messageId: Int?)
    fun beforeCloseInAppMessage(messageId: Int?)
    fun afterCloseInAppMessage(messageId: Int?)
    fun onClickCloseButtonInAppMessage(messageId: Int?)
    fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int)
}
