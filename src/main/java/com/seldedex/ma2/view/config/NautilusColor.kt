/*
 * Resolves every UI colour once, when the object is built. Each property asks NautilusUiConfig for
 * a string under its name and parses it with Color.parseColor. If the text does not parse, it uses
 * the built-in default instead. Values are ARGB ints, so config changes made later do not reach an
 * existing instance. The companion adds helpers for working with alpha and for a tinted back
 * arrow.
 */
package com.seldedex.ma2.view.config

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

/** The UI kit's colours, read from [NautilusUiConfig] (an unreadable value gives the default). */
class NautilusColor(config: NautilusUiConfig) {

    /**
     * For example, a stored "#12345" has five hex digits, so parsing throws and the default is
     * parsed instead. The default must itself parse, or the exception escapes.
     */
    private fun NautilusUiConfig.parse(name: String, default: String): Int = try {
        Color.parseColor(color(name, default))
    } catch (e: IllegalArgumentException) {
        Color.parseColor(default)
    }

    val primary = config.parse("primary", "#E60012")
    val onPrimary = config.parse("on_primary", "#FFFFFF")
    val accent = config.parse("accent", "#F39800")
    val foundation = config.parse("foundation", "#FFFFFF")
    val foundationLow = config.parse("foundation_low", "#F2F2F2")
    val onFoundation = config.parse("on_foundation", "#333333")
    val onFoundationLow = config.parse("on_foundation_low", "#333333")
    val onFoundationModestText = config.parse("on_foundation_modest_text", "#808080")
    val onFoundationModestComponent = config.parse("on_foundation_modest_component", "#B3B3B3")
    val onFoundationModestSeparateThin = config.parse("on_foundation_modest_separate_thin", "#E6E6E6")
    val onFoundationModestSeparateBold = config.parse("on_foundation_modest_separate_bold", "#CCCCCC")
    val onFoundationModestSeparateText = config.parse("on_foundation_modest_separate_text", "#999999")
    val topBar = config.parse("top_bar", "#FFFFFF")
    val onTopBar = config.parse("on_top_bar", "#333333")
    /**
     * In an eight-digit value, alpha comes first: "#33000000" has alpha 0x33, so `getDimAmount`
     * gives 51/255 = 0.2.
     */
    val shadow = config.parse("shadow", "#33000000")
    val focus = config.parse("focus", "#E60012")
    val textLink = config.parse("text_link", "#0068B7")
    val disable = config.parse("disable", "#CCCCCC")
    val onDisable = config.parse("on_disable", "#FFFFFF")
    /**
     * "#99000000" has alpha 153, giving a dim amount of 0.6; "#CC000000" below has alpha 204,
     * giving 0.8.
     */
    val overlayDeep = config.parse("overlay_deep", "#99000000")
    val overlayDark = config.parse("overlay_dark", "#CC000000")

    /**
     * `deleteAlphaChannel` sets the top byte with OR, so 0x33000000 becomes 0xFF000000 and the RGB
     * part stays the same.
     */
    companion object {
        /** [color] made opaque. */
        @JvmStatic
        fun deleteAlphaChannel(color: Int): Int = color or 0xFF000000.toInt()

        /** The alpha of [color] as a window dim amount (0..1). */
        @JvmStatic
        fun getDimAmount(color: Int): Float = Color.alpha(color) / 255f

        /** The toolbar's back arrow, tinted with the top bar's text colour. */
        @JvmStatic
        fun getNavigationBackArrowDrawable(resources: Resources): Drawable? =
            ResourcesCompat.getDrawable(resources, androidx.appcompat.R.drawable.abc_ic_ab_back_material, null)?.mutate()?.also {
                // The drawable is mutated first so that the tint does not change other users of
                // the same resource. The colour comes from the global `NautilusView.color`, not
                // from this instance.
                DrawableCompat.setTint(it, com.seldedex.ma2.view.NautilusView.color.onTopBar)
            }
    }
}
