package com.seldedex.ma2.messaging

import java.net.URL

/**
 * アプリ内メッセージのボタンによる遷移をアプリに委ねるリスナ
 */
interface NautilusTransactionListener {
    /** アプリ内の画面へ遷移する */
    fun invokeInAppTransition(transitionParams: String)

    /** URLを開く */
    fun transactUrl(url: URL)

    /** true: URLをアプリが開く（[transactUrl]が呼ばれる）, false: SDKが開く */
    fun isAppHandlingTransactUrl(url: URL): Boolean
}
