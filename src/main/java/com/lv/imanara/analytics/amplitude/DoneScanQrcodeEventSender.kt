/*
 * Reports the "done scan qrcode" event: sendEvent collects the transaction result, the stamp card
 * or stamp rally ID and title, and the referral module into a JSONObject, then sets it as
 * properties before calling sendEventProperty.
 */
package com.lv.imanara.analytics.amplitude

import org.json.JSONObject

/**
 * QRコードの読取完了
 *
 */
class DoneScanQrcodeEventSender : AmplitudeAnalyticsEventSenderImplCore(
    eventName = "done scan qrcode",
    aggregationSupplier = null
) {

    /**
     * 送信します。
     *
     * @param transactionResult 取引成功可否【成功】【失敗】
     * @param contentID スタンプカードID or スタンプラリーID
     * @param contentName スタンプカードタイトル or スタンプラリータイトル
     * @param referralModule QRコード読取モジュール
     */
    fun sendEvent(
        transactionResult: Boolean,
        contentID: String?,
        contentName: String?,
        referralModule: ScanQrcodeReferralModule?
    ) {
        // Referral Module takes the module's text, or null when no module is given, and
        // Transaction Result stays a Boolean.
        setAmplitudeEventProperties(
            JSONObject(
                hashMapOf<String, Any?>(
                    "Transaction Result" to transactionResult,
                    "Content ID" to contentID,
                    "Content Name" to contentName,
                    "Referral Module" to referralModule?.text
                )
            )
        )
        sendEventProperty()
    }
}
