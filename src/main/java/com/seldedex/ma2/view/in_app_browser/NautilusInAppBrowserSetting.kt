package com.seldedex.ma2.view.in_app_browser

import com.seldedex.ma2.core.NautilusCore
import java.io.Serializable

/** Who the in-app browser's pages are opened for (pId/cId for auto-login; the core for the API key). */
data class NautilusInAppBrowserSetting(
    val pId: String? = null,
    val cId: String? = null,
    @Transient val app: NautilusCore? = null
) : Serializable
