/*
 * Reads UI settings from NautilusConfig under keys prefixed "ma_ui_", each with a built-in
 * default.
 */
package com.seldedex.ma2.view.config

import com.seldedex.ma2.config.NautilusConfig

/** The UI kit's settings (colours as #RRGGBB or #AARRGGBB, common labels). */
class NautilusUiConfig(private val config: NautilusConfig) {

    /**
     * A null stored string gives the default. Each call reads the config again.
     */
    fun color(name: String, default: String): String =
        config.getValueForKey("ma_ui_color_$name", default).stringValue ?: default

    /**
     * These getters read the config on every access, so a changed label is returned on the next
     * read.
     */
    val generalClose: String
        get() = config.getValueForKey("ma_ui_general_close", "閉じる").stringValue!!
    val generalYes: String
        get() = config.getValueForKey("ma_ui_general_yes", "はい").stringValue!!
    val generalNo: String
        get() = config.getValueForKey("ma_ui_general_no", "いいえ").stringValue!!
}
