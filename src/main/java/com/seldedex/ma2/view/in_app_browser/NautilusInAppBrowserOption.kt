package com.seldedex.ma2.view.in_app_browser

import java.io.Serializable

/**
 * How the in-app browser shows a page.
 *
 * @param condition the title shown in the browser's header (the page's own title when null)
 * @param autoLogin send the user's pId and cId with the page request
 * @param useBlueBackButton tint the header's back button with the primary colour
 */
data class NautilusInAppBrowserOption(
    val condition: String? = null,
    val autoLogin: Boolean = false,
    val useBlueBackButton: Boolean = true
) : Serializable
