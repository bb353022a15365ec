/*
 * Any use of this name fails to compile, offering the notification-package class instead.
 */
package com.seldedex.ma2.notification.api

@Deprecated(
    "定義されている名前空間が不適切だったため移動しました。com.seldedex.ma2.notification.NautilusRemoteMessageを利用してください",
    replaceWith = ReplaceWith("com.seldedex.ma2.notification.NautilusRemoteMessage"),
    level = DeprecationLevel.ERROR
)
/**
 * Unit gives the alias no usable members.
 */
typealias NautilusRemoteMessage = Unit
