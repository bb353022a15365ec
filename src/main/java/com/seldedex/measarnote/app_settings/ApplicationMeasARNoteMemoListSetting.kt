/*
 * Supplies the memo list screen's configuration by reading Android resources through the given
 * Context: strings, string arrays, integers, dimensions and colors, plus lookups from button and
 * image-source enums to resources. No value is cached, so each getter re-reads its resource on
 * every access and picks up configuration-dependent resources on the next read. Text entries from
 * string resources become enum values through each type's from function. The head and tail
 * visibility flags are derived from those parsed actions, not read separately.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.MemoListSetting
import com.seldedex.measarnote.utility.FooterViewType
import com.seldedex.measarnote.utility.HeaderFooterButtonType
import com.seldedex.measarnote.utility.ImageListAction
import com.seldedex.measarnote.utility.ImageSource
import com.seldedex.measarnote.utility.ToolbarButtonType

class ApplicationMeasARNoteMemoListSetting(private val context: Context) : MemoListSetting {
    override val screenTitle: String
        get() {
            return context.resources.getString(R.string.mn_01_screen_title)
        }

    override val actions: List<ToolbarButtonType.List>
        get() {
            // Entries are converted in array order, so the item order in the string array becomes
            // the toolbar order; an empty array gives an empty list.
            return context.resources.getStringArray(R.array.mn_01_toolbar_items).map {
                ToolbarButtonType.List.from(it)
            }
        }

    override val numberOfCellsPerRow: Int
        get() {
            return context.resources.getInteger(R.integer.mn_01_images_per_row)
        }

    override val minimumSpacingBetweenCells: Float
        get() {
            // getDimension returns the resource converted to pixels for the current display as a
            // Float, without rounding.
            return context.resources.getDimension(R.dimen.mn_01_spacing_between_images)
        }

    override val showHeadCellAction: Boolean
        get() {
            // Derived rather than stored: this re-reads and re-parses the head action string, so
            // setting that string resource to the value that parses as NONE hides the head cell
            // with no code change.
            return headCellAction != ImageListAction.NONE
        }

    override val showTailCellAction: Boolean
        get() {
            // Same derivation as showHeadCellAction, using the tail action string.
            return tailCellAction != ImageListAction.NONE
        }

    override val headCellAction: ImageListAction
        get() {
            // Both cell actions are parsed from string resources through ImageListAction.from on
            // every read.
            val value = context.resources.getString(R.string.mn_01_list_action_head)
            return ImageListAction.from(value)
        }

    override val tailCellAction: ImageListAction
        get() {
            val value = context.resources.getString(R.string.mn_01_list_action_tail)
            return ImageListAction.from(value)
        }

    override val backgroundColor: Int
        get() {
            // getColor with a null theme returns the packed ARGB int of the color resource without
            // resolving theme attributes.
            return context.resources.getColor(R.color.mn_01_background_color, null)
        }

    override val footerViewBackgroundColor: Int
        get() {
            return context.resources.getColor(R.color.mn_01_footer_view_background_color, null)
        }

    override val footerViewTextColor: Int
        get() {
            return context.resources.getColor(R.color.mn_01_footer_view_text_color, null)
        }

    override val footerViewTextSize: Float
        get() {
            return context.resources.getDimension(R.dimen.mn_01_footer_view_text_size)
        }

    override val footerViewType: FooterViewType.List
        get() {
            val value = context.resources.getString(R.string.mn_01_footer_view_type)
            // The footer type comes from a single string resource, parsed on each read.
            return FooterViewType.List.from(value)
        }

    override val footerButtons: List<HeaderFooterButtonType.List>
        get() {
            // As with the toolbar actions, array order sets the button order and an empty array
            // gives no buttons.
            return context.resources.getStringArray(R.array.mn_01_footer_view_buttons).map {
                HeaderFooterButtonType.List.from(it)
            }
        }

    override val footerViewButtonBackgroundColor: Int
        get() {
            return context.resources.getColor(R.color.mn_01_footer_view_button_background_color, null)
        }

    override val footerViewButtonTextColor: Int
        get() {
            return context.resources.getColor(R.color.mn_01_footer_view_button_text_color, null)
        }

    /**
     * The when has no else branch, so adding a constant to ToolbarButtonType.List stops
     * compilation here until it is given a drawable.
     */
    override fun provideToolbarActionDrawableResource(toolbarButtonType: ToolbarButtonType.List): Int {
        return when (toolbarButtonType) {
            ToolbarButtonType.List.CLOSE -> R.drawable.mn_01_toolbar_button_image_close
            ToolbarButtonType.List.IMPORT -> R.drawable.mn_01_toolbar_button_image_import
            ToolbarButtonType.List.SHOW_HELP -> R.drawable.mn_01_toolbar_button_image_show_help
        }
    }

    override val footerTextFormat: String
        get() {
            // Hard-coded rather than read from resources; it takes two integers, e.g.
            // String.format(footerTextFormat, 3, 10) gives "3/10".
            return "%d/%d"
        }

    /**
     * Returns a string resource id rather than the text, leaving resolution to the caller; every
     * HeaderFooterButtonType.List constant must have a branch here.
     */
    override fun provideFooterButtonStringResource(buttonType: HeaderFooterButtonType.List): Int {
        return when (buttonType) {
            HeaderFooterButtonType.List.CLOSE -> R.string.mn_01_footer_view_button_title_close
            HeaderFooterButtonType.List.SHOW_HELP -> R.string.mn_01_footer_view_button_title_show_help
            HeaderFooterButtonType.List.IMPORT -> R.string.mn_01_footer_view_button_title_import
            HeaderFooterButtonType.List.AR_MEASURE -> R.string.mn_01_footer_view_button_title_ar_measure
            HeaderFooterButtonType.List.CAMERA -> R.string.mn_01_footer_view_button_title_camera
            HeaderFooterButtonType.List.PHOTO_LIBRARY -> R.string.mn_01_footer_view_button_title_photo_library
        }
    }

    /**
     * Parallel to provideFooterButtonStringResource but returning drawable ids, so both lookups
     * must be extended together when a button type is added.
     */
    override fun provideFooterButtonDrawableResource(buttonType: HeaderFooterButtonType.List): Int {
        return when (buttonType) {
            HeaderFooterButtonType.List.CLOSE -> R.drawable.mn_01_footer_view_button_image_close
            HeaderFooterButtonType.List.SHOW_HELP -> R.drawable.mn_01_footer_view_button_image_show_help
            HeaderFooterButtonType.List.IMPORT -> R.drawable.mn_01_footer_view_button_image_import
            HeaderFooterButtonType.List.AR_MEASURE -> R.drawable.mn_01_footer_view_button_image_ar_measure
            HeaderFooterButtonType.List.CAMERA -> R.drawable.mn_01_footer_view_button_image_camera
            HeaderFooterButtonType.List.PHOTO_LIBRARY -> R.drawable.mn_01_footer_view_button_image_photo_library
        }
    }

    /**
     * Unlike the footer lookups, this resolves the text itself and returns the String for each
     * image source.
     */
    override fun provideImageSourceTitleString(imageSource: ImageSource): String {
        return when (imageSource) {
            ImageSource.PHOTO_LIBRARY -> context.resources.getString(R.string.mn_01_confirm_dialog_button_import_image_from_photo_library)
            ImageSource.CAMERA -> context.resources.getString(R.string.mn_01_confirm_dialog_button_import_image_from_camera)
            ImageSource.AR_MEASURE -> context.resources.getString(R.string.mn_01_confirm_dialog_button_import_image_with_ar_measure)
        }
    }
}
