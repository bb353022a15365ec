package com.seldedex.ma2.notification

/**
 * プッシュメッセージの開封種別
 */
enum class PushOpenType(val typeValue: Int) {
    /** 通知から開封 */
    NOTIFICATION(1)
}
