package custom.analytics

import com.seldedex.ma2.analytics.NautilusAnalyticsEvent

/**
 * The app's own analytics events. As with the SDK's events, the name is the class name in
 * lower-case words (TapQRReader -> "tap qr reader"); null property values are left out.
 */
abstract class CustomAnalyticsEvent(vararg properties: Pair<String, Any?>) : NautilusAnalyticsEvent() {
    override val eventName: String =
        javaClass.simpleName.split(Regex("(?<=[a-z])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])")).joinToString(" ") { it.lowercase() }

    init {
        properties.forEach { (key, value) -> if (value != null) _eventProperties[key] = value }
    }
}

/** お知らせ（ガイド）画面の表示 */
class ShowInfo : CustomAnalyticsEvent()

/** 写真メモの表示 */
class ShowPhotoMemo : CustomAnalyticsEvent()

/** TOPの「お得情報」もっと見る */
class ShowRecommendedContentsList : CustomAnalyticsEvent()

/** TOPの「おすすめクーポン」もっと見る */
class ShowRecommendedCouponList : CustomAnalyticsEvent()

/** 家電帳（My家電）ボタン */
class TapAnpassKadencho : CustomAnalyticsEvent()

/** 会員カードの登録ボタン */
class TapAnpassRegistrationWeb : CustomAnalyticsEvent()

/** 下部の登録（アンパス設定）ボタン */
class TapAnpassSettingWeb : CustomAnalyticsEvent()

/** QRコードリーダー */
class TapQRReader : CustomAnalyticsEvent()

/** 修理申込ボタン */
class TapRepairRequest : CustomAnalyticsEvent()

/** お気に入り店舗がないときの店舗ボタン */
class TapTopsFavoriteStores : CustomAnalyticsEvent()

/** オンラインストア */
class TapOnlineStore : CustomAnalyticsEvent()
