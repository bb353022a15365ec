/*
 * Base banner view that keeps the current category and the listeners handed in through the
 * interface setters, and turns a tap into navigation, a stored action log and an analytics event.
 * Subclasses build their content in initialize and call onItemClickFromLinkType on a tap. That
 * method first routes by link type, letting the action listener claim a web link by returning true
 * and otherwise opening it in a WebView or Chrome Custom Tabs. It then stores a TAP log and, when
 * the banner has a link target, sends a TapBanner event labelled with the current category name.
 */
package com.seldedex.ma2.banner.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.URLUtil
import android.widget.FrameLayout
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerActionType
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.BannerLog
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerLinkType
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerViewEventListener
import com.seldedex.ma2.banner.NautilusBannerViewInterface
import com.seldedex.ma2.banner.config.NautilusBannerConfig
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

abstract class AbstractNautilusBannerView : FrameLayout, NautilusBannerViewInterface {

    private var actionListener: NautilusBannerViewActionListener? = null
    protected var category: BannerCategory? = null
    protected var eventListener: NautilusBannerViewEventListener? = null

    /**
     * Read once from NautilusBanner when the view is constructed.
     */
    protected val config: NautilusBannerConfig = NautilusBanner.config

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    abstract fun initialize()

    override fun setCurrentBannerCategory(category: BannerCategory?) {
        this.category = category
    }

    override fun setBannerEventListener(listener: NautilusBannerViewEventListener?) {
        eventListener = listener
    }

    override fun setBannerActionListener(listener: NautilusBannerViewActionListener?) {
        actionListener = listener
    }

    /**
     * バナーがタップされた際の動作を定義します。
     * リスナーが true を返さない場合はリンク種別に応じてリンクを開きます。
     *
     * @param type バナーの表示形式
     * @param index バナーの表示位置
     * @param banner 対象のバナー
     */
    protected fun onItemClickFromLinkType(
        type: NautilusBasicAnalyticsEvent.BannerDisplayedType,
        index: Int,
        banner: Banner
    ) {
        when (banner.linkType) {
            NautilusBannerLinkType.INTERNAL -> banner.webLink?.let { webLink ->
                webLink.linkUrl?.takeIf { URLUtil.isNetworkUrl(it) }?.let {
                    // A missing listener yields null, which is not true, so the URL opens in the
                    // WebView by default.
                    if (actionListener?.onClickBannerInternalLink(banner, webLink) != true) {
                        NautilusWebHelper.launchUrl(
                            context,
                            Uri.parse(it),
                            URLBrowseType.WEB_VIEW
                        )
                    }
                }
            }
            NautilusBannerLinkType.EXT -> banner.webLink?.let { webLink ->
                webLink.linkUrl?.takeIf { URLUtil.isNetworkUrl(it) }?.let {
                    if (actionListener?.onClickBannerExternalLink(banner, webLink) != true) {
                        NautilusWebHelper.launchUrl(
                            context,
                            Uri.parse(it),
                            URLBrowseType.CHROME_CUSTOM_TABS
                        )
                    }
                }
            }
            // An in-app link has no fallback, so nothing happens for it when no action listener is
            // set.
            NautilusBannerLinkType.FUNC -> banner.appLink?.let { appLink ->
                actionListener?.onClickBannerInAppLink(banner, appLink)
            }
            else -> {}
        }
        // タップログを保存
        storeBannerActionLog(BannerActionType.TAP, banner)
        sendTapBannerEventIfBannerHasLink(type, banner, index)
    }

    protected fun storeBannerActionLog(type: BannerActionType, banner: Banner) {
        // The empty response listener discards the outcome of the log send.
        NautilusBanner.storeBannerActionLog(
            BannerLog(
                banner,
                NautilusZonedDateTime(DatetimeUtil.now()),
                type
            ),
            NautilusBanner.SendBannerLogResponseListener { }
        )
    }

    private fun sendTapBannerEventIfBannerHasLink(
        type: NautilusBasicAnalyticsEvent.BannerDisplayedType,
        banner: Banner,
        bannerDisplayedIndex: Int
    ) {
        // For a web link the URL itself serves as transParam, and for an in-app link the app
        // link's own transParam does; any other type gives null, so no event is sent.
        val transParam = when (banner.linkType) {
            NautilusBannerLinkType.INTERNAL,
            NautilusBannerLinkType.EXT -> banner.webLink?.linkUrl
            NautilusBannerLinkType.FUNC -> banner.appLink?.transParam
            else -> null
        }
        // bannerLabel is null when setCurrentBannerCategory has not been given a category.
        transParam?.also {
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.TapBanner(
                    bannerId = banner.bannerId,
                    bannerName = banner.bannerManageTitle,
                    bannerLabel = category?.categoryName,
                    bannerDisplayedType = type,
                    bannerDisplayedIndex = bannerDisplayedIndex,
                    transParam = it
                )
            )
        }
    }
}
