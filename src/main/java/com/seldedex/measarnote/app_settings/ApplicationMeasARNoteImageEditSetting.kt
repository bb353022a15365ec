/*
 * Supplies the image editor screen's title, colors, toolbar and header/footer layout by answering
 * every ImageViewEditSetting member from Android resources prefixed mn_04. Each member is a getter
 * or function that queries context.resources on every call, so nothing is cached and callers may
 * read members in any order. Button lists are string arrays turned into ToolbarButtonType.Editor
 * or HeaderFooterButtonType.Editor values, and the provide functions then map each such value to
 * its label string or drawable id.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context

import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.ImageViewEditSetting
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ToolbarButtonType

/**
 * The only state is the Context, which every member uses to reach resources.
 */
class ApplicationMeasARNoteImageEditSetting(
    private val context: Context
) : ImageViewEditSetting {
    override val screenTitle: String get() = context.resources.getString(R.string.mn_04_screen_title)
    /**
     * Passing null as the theme resolves the color without applying any theme attributes.
     */
    override val backgroundColor: Int get() =
        context.resources.getColor(R.color.mn_04_background_color, null)

    override val showToolbar: Boolean get() = context.resources.getBoolean(R.bool.mn_04_show_toolbar)
    /**
     * The list keeps the order of the resource array, so reordering the XML entries reorders the
     * buttons; each string is converted by Editor.from.
     */
    override val toolbarLeftActions: List<ToolbarButtonType.Editor> get() =
        context.resources.getStringArray(R.array.mn_04_toolbar_left_items)
            .map { ToolbarButtonType.Editor.from(it) }

    override val toolbarRightActions: List<ToolbarButtonType.Editor> get() =
        context.resources.getStringArray(R.array.mn_04_toolbar_right_items)
            .map { ToolbarButtonType.Editor.from(it) }

    override val toolbarButtonTextColor: Int get() =
        context.resources.getColor(R.color.mn_04_toolbar_button_text_color, null)

    /**
     * The when is an expression with no else branch, so a new Editor value will not compile here
     * until it gets a label; the three other mapping functions below behave the same way.
     */
    override fun provideToolbarActionText(toolbarButtonType: ToolbarButtonType.Editor): String {
        return when (toolbarButtonType) {
            ToolbarButtonType.Editor.CLOSE ->
                context.resources.getString(R.string.mn_04_toolbar_button_title_close)
            ToolbarButtonType.Editor.SAVE ->
                context.resources.getString(R.string.mn_04_toolbar_button_title_save)
            ToolbarButtonType.Editor.SHOW_HELP ->
                context.resources.getString(R.string.mn_04_toolbar_button_title_show_help)
            ToolbarButtonType.Editor.ADD_ARROW ->
                context.resources.getString(R.string.mn_04_toolbar_button_title_add_arrow)
            ToolbarButtonType.Editor.ADD_NOTE ->
                context.resources.getString(R.string.mn_04_toolbar_button_title_add_note)
        }
    }

    /**
     * Returns a raw drawable id rather than a loaded Drawable, leaving the caller to resolve it.
     */
    override fun provideToolbarActionDrawableResource(toolbarButtonType: ToolbarButtonType.Editor): Int {
        return when (toolbarButtonType) {
            ToolbarButtonType.Editor.CLOSE -> R.drawable.mn_04_toolbar_button_image_close
            ToolbarButtonType.Editor.SAVE -> R.drawable.mn_04_toolbar_button_image_save
            ToolbarButtonType.Editor.SHOW_HELP -> R.drawable.mn_04_toolbar_button_image_show_help
            ToolbarButtonType.Editor.ADD_ARROW -> R.drawable.mn_04_toolbar_button_image_add_arrow
            ToolbarButtonType.Editor.ADD_NOTE -> R.drawable.mn_04_toolbar_button_image_add_note
        }
    }

    override val headerFooterBackgroundColor: Int get() =
        context.resources.getColor(R.color.mn_04_header_footer_view_background_color, null)

    /**
     * Unlike the other colors this is a fixed 0 rather than a resource lookup, so changing it
     * means editing code, not resources.
     */
    override val headerFooterButtonBackgroundColor: Int get() = 0

    /**
     * Header and footer come from separate arrays, so a button type may appear in both bars, in
     * one, or in neither.
     */
    override val headerButtons: List<HeaderFooterButtonType.Editor> get() =
        context.resources.getStringArray(R.array.mn_04_header_buttons)
            .map { HeaderFooterButtonType.Editor.from(it) }

    override val footerButtons: List<HeaderFooterButtonType.Editor> get() =
        context.resources.getStringArray(R.array.mn_04_footer_buttons)
            .map { HeaderFooterButtonType.Editor.from(it) }

    override fun provideHeaderFooterButtonDrawableResource(
        buttonType: HeaderFooterButtonType.Editor
    ): Int =
        when (buttonType) {
            HeaderFooterButtonType.Editor.CLOSE -> R.drawable.mn_04_header_footer_button_image_close
            HeaderFooterButtonType.Editor.SAVE -> R.drawable.mn_04_header_footer_button_image_save
            HeaderFooterButtonType.Editor.SHOW_HELP ->
                R.drawable.mn_04_header_footer_button_image_show_help
            HeaderFooterButtonType.Editor.ADD_ARROW ->
                R.drawable.mn_04_header_footer_button_image_add_arrow
            HeaderFooterButtonType.Editor.ADD_NOTE ->
                R.drawable.mn_04_header_footer_button_image_add_note
        }

    /**
     * Labels here use their own mn_04_header_footer strings, so they can differ from the toolbar
     * labels for the same action.
     */
    override fun provideHeaderFooterButtonText(buttonType: HeaderFooterButtonType.Editor): String =
        when (buttonType) {
            HeaderFooterButtonType.Editor.CLOSE ->
                context.resources.getString(R.string.mn_04_header_footer_button_title_close)
            HeaderFooterButtonType.Editor.SAVE ->
                context.resources.getString(R.string.mn_04_header_footer_button_title_save)
            HeaderFooterButtonType.Editor.SHOW_HELP ->
                context.resources.getString(R.string.mn_04_header_footer_button_title_show_help)
            HeaderFooterButtonType.Editor.ADD_ARROW ->
                context.resources.getString(R.string.mn_04_header_footer_button_title_add_arrow)
            HeaderFooterButtonType.Editor.ADD_NOTE ->
                context.resources.getString(R.string.mn_04_header_footer_button_title_add_note)
        }

    /**
     * Both flags are bool resources, so they can vary with the resource configuration like any
     * other resource value.
     */
    override val closeAfterSave: Boolean get() =
        context.resources.getBoolean(R.bool.mn_04_close_after_save)

    override val hideHeaderFooterViewDuringEditing: Boolean get() =
        context.resources.getBoolean(R.bool.mn_04_hide_header_footer_view_during_editing)
}
