/*
 * Keeps the old LinkType name compiling as an alias of NautilusBannerLinkType, deprecated with a
 * warning rather than an error.
 */
package com.seldedex.ma2.banner.api

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * リンクタイプ
 */
@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "元々の名前空間が不適切だったこと、iOS側と名前が揃っていなかったことから、このクラスは廃止予定です。" +
            "NautilusBannerLinkTypeを利用してください",
    replaceWith = ReplaceWith("com.seldedex.ma2.banner.NautilusBannerLinkType")
)
/**
 * Both names denote one type, so values pass between them without conversion.
 */
typealias LinkType = com.seldedex.ma2.banner.NautilusBannerLinkType
