/*
 * Carries a banner's web-link settings, mapped one-to-one from the API's WebParam; all three
 * fields stay nullable, so callers must handle missing values.
 */
package com.seldedex.ma2.banner

import com.seldedex.ma2.banner.api.WebParam

/**
 * バナーのWebリンクのパラメータ
 * @param linkUrl リンク先のURL
 * @param appBrowserTitle 画面遷移時にActionBarに表示するタイトル
 * @param flgUseCid G-CIDをアプリ内ブラウザ表示に利用する場合はtrue, それ以外の場合はfalse
 */
data class NautilusBannerWebLink (
    val linkUrl: String?,
    val appBrowserTitle: String?,
    val flgUseCid: Boolean?
) {
    companion object {
        /**
         * Module-internal mapper that copies each WebParam field with no defaults or validation.
         */
        internal fun convert(webParam: WebParam): NautilusBannerWebLink {
            return NautilusBannerWebLink(
                linkUrl = webParam.linkUrl,
                appBrowserTitle = webParam.appBrowserTitle,
                flgUseCid = webParam.flgUseCid
            )
        }
    }
}
