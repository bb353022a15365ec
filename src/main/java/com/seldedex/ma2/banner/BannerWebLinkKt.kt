/*
 * Old BannerWebLink name aliased to NautilusBannerWebLink; ERROR-level deprecation turns every use
 * into a compile error.
 */
package com.seldedex.ma2.banner

@Deprecated(
    message = "命名が不適切だったためリネームしました。com.seldedex.ma2.banner.NautilusBannerWebLinkを利用してください",
    replaceWith = ReplaceWith(
        "com.seldedex.ma2.banner.NautilusBannerWebLink"
    ),
    level = DeprecationLevel.ERROR
)
typealias BannerWebLink = NautilusBannerWebLink
