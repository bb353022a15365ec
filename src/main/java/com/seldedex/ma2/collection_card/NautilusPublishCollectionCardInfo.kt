package com.seldedex.ma2.collection_card

/**
 * コレクションカード払出時に必要な情報を保持するオブジェクトの親.
 * - この親クラスをインスタンス化する事はできず、必ずこのクラスを継承した子クラスをインスタンス化すること。
 *   -子クラスによって持つフィールドが違うので、親クラスを直に参照して引数などで渡してはいけない。
 *
 * @see NautilusDevicePublishCollectionCardInfo
 * @see NautilusPlacePublishCollectionCardInfo
 * @see NautilusSpotPublishCollectionCardInfo
 */
sealed class NautilusPublishCollectionCardInfo private constructor(
    internal val checkinTargetType: NautilusCollectionCardCheckinTargetType,
    internal open val lat: Double? = null,
    internal open val lon: Double? = null,
    internal open val checkPointId: String? = null,
    internal open val checkinDeviceType: NautilusCollectionCardCheckinDeviceType? = null
) {

    /**
     * 払い出し対象がデバイスの場合の払い出し時に必要な情報.
     *
     * @param checkPointId デバイスから読み取ったチェックポイントID
     * @param checkinDeviceType デバイスの種類
     * @param lat 緯度
     * @param lon 経度
     */
    data class NautilusDevicePublishCollectionCardInfo @JvmOverloads constructor(
        override val checkPointId: String,
        override val checkinDeviceType: NautilusCollectionCardCheckinDeviceType,
        override val lat: Double? = null,
        override val lon: Double? = null
    ) : NautilusPublishCollectionCardInfo(
        checkinTargetType = NautilusCollectionCardCheckinTargetType.DEVICE,
        lat = lat,
        lon = lon,
        checkPointId = checkPointId,
        checkinDeviceType = checkinDeviceType
    )

    /**
     * 払い出し対象がプレイスの場合の払い出し時に必要な情報.
     *
     * @param lat 払出しを行うデバイスの位置情報
     * @param lon 払出しを行うデバイスの位置情報
     */
    data class NautilusPlacePublishCollectionCardInfo(
        override val lat: Double,
        override val lon: Double
    ) : NautilusPublishCollectionCardInfo(
        checkinTargetType = NautilusCollectionCardCheckinTargetType.PLACE,
        lat = lat,
        lon = lon
    )

    /**
     * 払い出し対象がスポットの場合の払い出し時に必要な情報.
     *
     * @param lat 払出しを行うデバイスの位置情報
     * @param lon 払出しを行うデバイスの位置情報
     */
    data class NautilusSpotPublishCollectionCardInfo(
        override val lat: Double,
        override val lon: Double
    ) : NautilusPublishCollectionCardInfo(
        checkinTargetType = NautilusCollectionCardCheckinTargetType.SPOT,
        lat = lat,
        lon = lon
    )
}
