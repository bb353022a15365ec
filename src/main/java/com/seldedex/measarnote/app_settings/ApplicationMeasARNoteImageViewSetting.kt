/*
 * Supplies the image viewer screen's title, colors, toolbar and header/footer layout by
 * implementing ImageViewSetting entirely from resources prefixed mn_05. Every member re-reads
 * context.resources when accessed, so values are never cached. Button lists are read as string
 * arrays and converted into ToolbarButtonType.Viewer or HeaderFooterButtonType.Viewer values, and
 * the provide functions turn each value into a label string or a drawable id.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context

import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.ImageViewSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ToolbarButtonType

/**
 * Holds only the Context; no member depends on another having been read first.
 */
class ApplicationMeasARNoteImageViewSetting(
    private val context: Context
) : ImageViewSetting {
    override val screenTitle: String get() = context.resources.getString(R.string.mn_05_screen_title)
    /**
     * The null theme argument means theme attributes are not applied when the color is resolved.
     */
    override val backgroundColor: Int get() =
        context.resources.getColor(R.color.mn_05_background_color, null)

    override val showToolbar: Boolean get() = context.resources.getBoolean(R.bool.mn_05_show_toolbar)
    /**
     * Button order follows the array order in resources, with each string converted through
     * Viewer.from.
     */
    override val toolbarLeftActions: List<ToolbarButtonType.Viewer> get() =
        context.resources.getStringArray(R.array.mn_05_toolbar_left_items)
            .map { ToolbarButtonType.Viewer.from(it) }

    override val toolbarRightActions: List<ToolbarButtonType.Viewer> get() =
        context.resources.getStringArray(R.array.mn_05_toolbar_right_items)
            .map { ToolbarButtonType.Viewer.from(it) }

    override val toolbarButtonTextColor: Int get() =
        context.resources.getColor(R.color.mn_05_toolbar_button_text_color, null)

    /**
     * Because this when is used as an expression without an else branch, adding a Viewer value
     * breaks compilation here until it has a label; the other three mapping functions share this
     * rule.
     */
    override fun provideToolbarActionText(toolbarButtonType: ToolbarButtonType.Viewer): String {
        return when (toolbarButtonType) {
            ToolbarButtonType.Viewer.CLOSE ->
                context.resources.getString(R.string.mn_05_toolbar_button_title_close)
            ToolbarButtonType.Viewer.EDIT ->
                context.resources.getString(R.string.mn_05_toolbar_button_title_edit)
            ToolbarButtonType.Viewer.EXPORT ->
                context.resources.getString(R.string.mn_05_toolbar_button_title_export)
            ToolbarButtonType.Viewer.REMOVE ->
                context.resources.getString(R.string.mn_05_toolbar_button_title_remove)
            ToolbarButtonType.Viewer.SHOW_HELP ->
                context.resources.getString(R.string.mn_05_toolbar_button_title_show_help)
        }
    }

    /**
     * Yields a resource id only; inflating the drawable is left to the caller.
     */
    override fun provideToolbarActionDrawableResource(toolbarButtonType: ToolbarButtonType.Viewer): Int {
        return when (toolbarButtonType) {
            ToolbarButtonType.Viewer.CLOSE -> R.drawable.mn_05_toolbar_button_image_close
            ToolbarButtonType.Viewer.EDIT -> R.drawable.mn_05_toolbar_button_image_edit
            ToolbarButtonType.Viewer.EXPORT -> R.drawable.mn_05_toolbar_button_image_export
            ToolbarButtonType.Viewer.REMOVE -> R.drawable.mn_05_toolbar_button_image_remove
            ToolbarButtonType.Viewer.SHOW_HELP -> R.drawable.mn_05_toolbar_button_image_show_help
        }
    }

    override val headerFooterBackgroundColor: Int get() =
        context.resources.getColor(R.color.mn_05_header_footer_view_background_color, null)

    /**
     * Fixed at 0 in code rather than read from a color resource like the other colors.
     */
    override val headerFooterButtonBackgroundColor: Int get() = 0

    override val headerButtons: List<HeaderFooterButtonType.Viewer> get() =
        context.resources.getStringArray(R.array.mn_05_header_buttons)
            .map { HeaderFooterButtonType.Viewer.from(it) }

    /**
     * Footer and header arrays are independent, so the same action may be placed in both bars.
     */
    override val footerButtons: List<HeaderFooterButtonType.Viewer> get() =
        context.resources.getStringArray(R.array.mn_05_footer_buttons)
            .map { HeaderFooterButtonType.Viewer.from(it) }

    /**
     * Header/footer buttons use their own drawables, separate from the toolbar images for the same
     * action.
     */
    override fun provideHeaderFooterButtonDrawableResource(
        buttonType: HeaderFooterButtonType.Viewer
    ): Int {
        return when (buttonType) {
            HeaderFooterButtonType.Viewer.CLOSE ->
                R.drawable.mn_05_header_footer_button_image_close
            HeaderFooterButtonType.Viewer.EDIT ->
                R.drawable.mn_05_header_footer_button_image_edit
            HeaderFooterButtonType.Viewer.EXPORT ->
                R.drawable.mn_05_header_footer_button_image_export
            HeaderFooterButtonType.Viewer.REMOVE ->
                R.drawable.mn_05_header_footer_button_image_remove
            HeaderFooterButtonType.Viewer.SHOW_HELP ->
                R.drawable.mn_05_header_footer_button_image_show_help
        }
    }

    /**
     * Header/footer labels come from their own mn_05_header_footer strings, independent of the
     * toolbar titles.
     */
    override fun provideHeaderFooterButtonText(buttonType: HeaderFooterButtonType.Viewer): String {
        return when (buttonType) {
            HeaderFooterButtonType.Viewer.CLOSE ->
                context.resources.getString(R.string.mn_05_header_footer_button_title_close)
            HeaderFooterButtonType.Viewer.EDIT ->
                context.resources.getString(R.string.mn_05_header_footer_button_title_edit)
            HeaderFooterButtonType.Viewer.EXPORT ->
                context.resources.getString(R.string.mn_05_header_footer_button_title_export)
            HeaderFooterButtonType.Viewer.REMOVE ->
                context.resources.getString(R.string.mn_05_header_footer_button_title_remove)
            HeaderFooterButtonType.Viewer.SHOW_HELP ->
                context.resources.getString(R.string.mn_05_header_footer_button_title_show_help)
        }
    }
}
