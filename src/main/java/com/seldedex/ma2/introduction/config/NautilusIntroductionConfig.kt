/*
 * Reads the introduction's settings from NautilusConfig. Each key falls back to its default when
 * missing or of another type, and the button action text is mapped onto NautilusActionButtonType.
 */
package com.seldedex.ma2.introduction.config

import com.seldedex.ma2.config.NautilusConfig

/** What the action button does on pages before the last. */
enum class NautilusActionButtonType(val typeValue: String) {
    NEXT("next"),
    CLOSE("close");

    companion object {
        /**
         * Exact match only: null, or a text such as "Next", gives null.
         */
        fun fromTypeValue(typeValue: String?): NautilusActionButtonType? = values().firstOrNull { it.typeValue == typeValue }
    }
}

/** The introduction's settings (config keys ma_intro_*). */
class NautilusIntroductionConfig(private val config: NautilusConfig) {
    /**
     * The default is both passed to the lookup and used when the lookup gives no string value.
     */
    private fun string(key: String, default: String) = config.getValueForKey(key, default).stringValue ?: default

    /**
     * Three pages by default; NautilusIntroduction numbers them 1..pageCount.
     */
    val pageCount: Int
        get() = config.getValueForKey("ma_intro_page_count", 3).intValue ?: 3

    /** The drawable name and text of page [page] (1-based). */
    fun pageImage(page: Int) = string("ma_intro_page_${page}_image", "ma_intro_page_$page")
    /**
     * An empty or missing title gives null, so the page shows no text.
     */
    fun pageTitle(page: Int): String? = config.getValueForKey("ma_intro_page_${page}_title", "").stringValue?.takeIf { it.isNotEmpty() }

    val defaultActionButtonText: String get() = string("ma_intro_default_button_text", "次へ")
    val lastPageActionButtonText: String get() = string("ma_intro_last_page_button_text", "はじめる")
    /**
     * An action text matching neither type gives null.
     */
    val defaultButtonAction: NautilusActionButtonType?
        get() = NautilusActionButtonType.fromTypeValue(string("ma_intro_default_button_action", "next"))
    val showPageIndicatorForSinglePage: Boolean
        get() = config.getValueForKey("ma_intro_show_page_indicator_for_single_page", false).boolean ?: false
    val pageIndicatorColor: String get() = string("ma_intro_page_indicator_color", "#CCCCCC")
    val currentPageIndicatorColor: String get() = string("ma_intro_current_page_indicator_color", "#E60012")
    val actionButtonTextColor: String get() = string("ma_intro_action_button_text_color", "#FFFFFF")
    val actionButtonBackgroundColor: String get() = string("ma_intro_action_button_background_color", "#E60012")
}
