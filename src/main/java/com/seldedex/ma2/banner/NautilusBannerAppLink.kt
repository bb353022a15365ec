/*
 * Carries a banner's in-app deep-link parameter, mapped from the API's AppTrans.
 */
package com.seldedex.ma2.banner

import com.seldedex.ma2.banner.api.AppTrans

/**
 * アプリ内ディープリンクのパラメータ
 * @param transParam アプリ内ディープリンクのパラメータ
 */
data class NautilusBannerAppLink(
    val transParam: String?
) {
    companion object {
        /**
         * Module-internal mapper that passes transParam through unchanged, null included.
         */
        internal fun convert(appTrans: AppTrans): NautilusBannerAppLink {
            return NautilusBannerAppLink(transParam = appTrans.transParam)
        }
    }
}
