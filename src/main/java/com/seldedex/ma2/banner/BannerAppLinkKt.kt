/*
 * Old BannerAppLink name aliased to NautilusBannerAppLink; ERROR-level deprecation turns every use
 * into a compile error.
 */
package com.seldedex.ma2.banner

@Deprecated(
    message = "命名が不適切だったためリネームしました。com.seldedex.ma2.banner.NautilusBannerAppLinkを利用してください",
    replaceWith = ReplaceWith(
        "com.seldedex.ma2.banner.NautilusBannerAppLink"
    ),
    level = DeprecationLevel.ERROR
)
typealias BannerAppLink = NautilusBannerAppLink
