package com.seldedex.ma2.messaging

import kotlin.jvm.JvmStatic

/**
 * アプリ内メッセージの入り口。アプリが設定したリスナを保持する。
 */
object NautilusMessaging {

    internal var transitionHandler: NautilusTransactionListener? = null
        private set

    internal var messagingEventListener: NautilusMessagingEventListener? = null
        private set

    /**
     * アプリ内メッセージのボタンによる遷移を処理するリスナを設定します。
     */
    @JvmStatic
    fun setTransactionListener(listener: NautilusTransactionListener) {
        transitionHandler = listener
    }

    /**
     * アプリ内メッセージの表示イベントのリスナを設定します。
     */
    @JvmStatic
    fun setEventListener(listener: NautilusMessagingEventListener) {
        messagingEventListener = listener
    }
}
