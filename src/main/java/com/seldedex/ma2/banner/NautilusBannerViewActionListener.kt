package com.seldedex.ma2.banner

/**
 * バナー拡張項目のリスナー
 */
interface NautilusBannerViewActionListener {
    /**
     * 外部リンクへのタップの際に実行します
     * @param banner バナー情報
     * @param link Webリンクパラメータ
     * @return デフォルトのリンクの挙動を行う場合はfalse, それ以外の場合はtrueを返却する
     */
    fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean

    /**
     * 内部リンクへタップの際に実行されます。
     * @param banner バナー情報
     * @param link WEBリンクパラメータ
     * @return 内部リンクを自前のWebViewなどで表示する場合には true を返却する。Custom Tabs などでBrowserを表示する場合は false を返却する
     */
    fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean

    /**
     * アプリ内ディープリンクへタップの際に実行されます。
     * @param banner バナー情報
     * @param link アプリ内リンクのパラメータ
     */
    fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink)
}
