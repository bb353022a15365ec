/*
 * Integer codes for a collection-card check-in's target kind and the device used to check in.
 */
package com.seldedex.ma2.collection_card

/**
 * コレクションカード払出の対象種別
 */
enum class NautilusCollectionCardCheckinTargetType(internal val typeValue: Int) {
    DEVICE(1),
    PLACE(2),
    SPOT(3)
}

/**
 * チェックインに使うデバイスの種類
 */
enum class NautilusCollectionCardCheckinDeviceType(internal val typeValue: Int) {
    BEACON(1),
    QR_CODE(2)
}
