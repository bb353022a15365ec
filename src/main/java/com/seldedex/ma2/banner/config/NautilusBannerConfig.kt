package com.seldedex.ma2.banner.config

import androidx.annotation.DrawableRes
import com.seldedex.ma2.banner.R
import com.seldedex.ma2.config.NautilusConfig

/**
 * Typed view of the banner module's settings in NautilusConfig, read again on every access.
 */
class NautilusBannerConfig(private val config: NautilusConfig) {
    internal val networkTimeoutTime: Int
        get() = config.getValueForKey("ma_banner_network_timeout_time", 60).intValue!!
    /** Category shown when a view is given none. */
    internal val defaultCategoryId: Int
        get() = config.getValueForKey("ma_banner_default_category_id", 1).intValue!!
    internal val listShowPlaceholderImageIfNoBanners: Boolean
        get() = config.getValueForKey("ma_banner_list_show_placeholder_image_if_no_banners", true).boolean!!
    /** Space between list banners, in dp. */
    internal val listDefaultSpacing: Int
        get() = config.getValueForKey("ma_banner_list_default_spacing", 8).intValue!!
    @DrawableRes
    internal val noImageDrawable: Int = R.drawable.ma_banner_placeholder_image
}
