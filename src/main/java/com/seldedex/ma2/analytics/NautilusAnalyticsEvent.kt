package com.seldedex.ma2.analytics

/**
 * Nautilus Analyticsへデータを解析のために送信するためにはイベントごとにこのクラスを継承して実装する
 */
abstract class NautilusAnalyticsEvent {
    /**
     * イベント名
     */
    abstract val eventName: String

    /**
     * Properties
     * Nautilus Analyticsへ送信するイベントの属性
     */
    protected open val _eventProperties: MutableMap<String, Any> = mutableMapOf()
    /**
     * Read-only view of the same map, so it shows later changes.
     */
    val eventProperties: Map<String, Any>
        get() = _eventProperties

    /**
     * これはNautilus Analyticsに仕込むイベントプロパティの共通項目を設定する
     *
     * @param previousEvent 実行されたハンドラの種類
     * @param latitude 緯度
     * @param longitude 経度
     * @param sessionId セッションID
     * @param eventDateTime イベント発生日時
     * @param segmentId セグメントID
     */
    open fun buildEventProperties(
        previousEvent: PreviousEvent? = null,
        latitude: Latitude? = null,
        longitude: Longitude? = null,
        sessionId: SessionId? = null,
        eventDateTime: EventDateTime? = null,
        segmentId: SegmentId? = null
    ) {
        // listOfNotNull drops omitted arguments, so their existing entries are kept. ChannelType
        // is always added.
        val params: List<NautilusAnalyticsEventProperty> = listOfNotNull(
            previousEvent,
            latitude,
            longitude,
            sessionId,
            eventDateTime,
            segmentId,
            ChannelType()
        )
        params.forEach {
            // Keys are set by property name, so a repeat call overwrites matching entries and
            // keeps the rest.
            _eventProperties[it.eventPropertyName] = it.eventPropertyValue
        }
    }
}
